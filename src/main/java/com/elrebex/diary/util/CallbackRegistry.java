/*
 * A registry class whose constructor takes one Callback, and the Callback marker interface it
 * declares.
 */
package com.elrebex.diary.util;

import java.util.HashMap;

public class CallbackRegistry {

  public CallbackRegistry(Callback callback) {
    new HashMap<>();
  }

  public interface Callback {
  }
}
