/*
 * Opens the ConfigStore named "ab-test" in init; getString and putValue then read and write string
 * entries through it, so init must have run before either is used.
 */
package com.ixtafen.lib.config;

import android.content.Context;

import androidx.annotation.Nullable;

import util.ConfigStore;

public class ABTestHelper {
  public static ConfigStore abTestClient;

  public static void init(Context context) {
    abTestClient = ConfigStore.getInstance(context, "ab-test");
  }

  public static String getString(String key, @Nullable String defaultValue) {
    return abTestClient.getString(key, defaultValue);
  }

  public static void putValue(String key, @Nullable String value) {
    abTestClient.putString(key, value);
  }
}
