package com.elrebex.diary.server;

/** ApiServer's endpoints for messages, settings, feedback and the rest (issue 17). */
final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
