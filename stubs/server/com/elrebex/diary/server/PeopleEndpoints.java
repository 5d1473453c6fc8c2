package com.elrebex.diary.server;

/** ApiServer's endpoints for people and posts: user home, follows, search, topics, posts, sign diary (issue 9). */
final class PeopleEndpoints {
    private PeopleEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
