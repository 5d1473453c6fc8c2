package com.elrebex.diary.server;

/** ApiServer's endpoints for music book and print (issue 16). */
final class PrintEndpoints {
    private PrintEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
