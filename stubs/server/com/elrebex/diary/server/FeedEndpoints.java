package com.elrebex.diary.server;

/** ApiServer's endpoints for feed and social: home feeds, diary detail, comments, likes, report (issue 8). */
final class FeedEndpoints {
    private FeedEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
