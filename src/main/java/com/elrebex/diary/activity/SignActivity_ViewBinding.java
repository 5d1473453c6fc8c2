/*
 * Assigns SignActivity's WebView field from the view with id web_view, throwing with the field
 * name in the message if it is missing. unbind does nothing.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class SignActivity_ViewBinding implements Unbinder {
  public SignActivity_ViewBinding(SignActivity target, View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  public void unbind() {
  }
}
