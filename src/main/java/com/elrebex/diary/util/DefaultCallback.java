/*
 * A Callback implementation with a no-argument constructor and no methods.
 */
package com.elrebex.diary.util;

import java.util.HashMap;

public class DefaultCallback implements CallbackRegistry.Callback {

  public DefaultCallback() {
    new HashMap<>();
  }
}
