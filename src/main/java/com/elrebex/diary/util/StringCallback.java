/*
 * A Callback implementation whose constructor takes a name and defines no methods.
 */
package com.elrebex.diary.util;

import java.util.HashMap;

public class StringCallback implements CallbackRegistry.Callback {

  public StringCallback(String name) {
    new HashMap<>();
  }
}
