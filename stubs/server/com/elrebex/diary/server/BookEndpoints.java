package com.elrebex.diary.server;

/** ApiServer's endpoints for diary books: shelf, create/edit, reorder, recycle bin, music (issue 10). */
final class BookEndpoints {
    private BookEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
