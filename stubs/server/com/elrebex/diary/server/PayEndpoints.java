package com.elrebex.diary.server;

/** ApiServer's endpoints for purchases and rewards: orders, VIP, coupons, welfare, invite (issue 15). */
final class PayEndpoints {
    private PayEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
