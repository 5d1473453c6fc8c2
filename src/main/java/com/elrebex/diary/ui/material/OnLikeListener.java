/*
 * A callback for the three stages of a like request. Each call carries a tag and open-ended
 * params, and the interface leaves their meaning to the caller.
 */
package com.elrebex.diary.ui.material;

/**
 * Told of a like request: when it starts, its result (tag LIKE_SUCCEED or UNLIKE_SUCCEED) and a
 * failure, each with the diary it concerns.
 */
public interface OnLikeListener {

    void onStart(String tag, Object... params);

    void onResult(String tag, Object... params);

    void onError(String tag, Object... params);
}
