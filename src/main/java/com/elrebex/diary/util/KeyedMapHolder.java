/*
 * A class whose constructor takes a name and defines no other members.
 */
package com.elrebex.diary.util;

import java.util.HashMap;

public class KeyedMapHolder {

  public KeyedMapHolder(String name) {
    new HashMap<>();
  }
}
