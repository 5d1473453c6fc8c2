package com.elrebex.diary.server;

/** ApiServer's endpoints for material shop: materials, my materials, music library (issue 14). */
final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
