package com.elrebex.diary.server;

/** ApiServer's endpoints for account: login, register, profile, linked accounts (issue 7). */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
