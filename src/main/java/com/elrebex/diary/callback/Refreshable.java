/*
 * Anything that can be asked, with a single call, to reload its content.
 */
package com.elrebex.diary.callback;

public interface Refreshable {

    void refresh();
}
