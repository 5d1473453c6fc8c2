/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves. Only the
 * members the app calls, under the library's names: a date/time picker shown inside a given
 * container, reporting the picked time and its dismissal.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener
{
    void onTimeSelect(Date date, View v);
}
