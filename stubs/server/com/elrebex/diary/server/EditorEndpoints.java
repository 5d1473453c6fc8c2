package com.elrebex.diary.server;

/** ApiServer's endpoints for diary editor and notes: templates, upload of a diary or note, tags, photos (issues 11, 12, 13). */
final class EditorEndpoints {
    private EditorEndpoints() {
    }

    static void register(ApiServer s) {
    }
}
