/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves. Only the
 * members the app calls, under the library's names: a date/time picker shown inside a given
 * container, reporting the picked time and its dismissal.
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener
{
    void onDismiss(Object o);
}
