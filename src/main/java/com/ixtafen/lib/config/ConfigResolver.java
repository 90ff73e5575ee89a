/*
 * Resolves one remote-config key to a string, preferring the provider named by the configured mode
 * and falling back to the others. A provider value counts only when it is non-empty; otherwise def
 * is returned. Modes umeng and firebase return def when their SDK is off. Mode huawei without
 * AGConnect config, qixun without Yifants or AGConnect, and any other mode go through a fixed
 * fallback order instead.
 */
package com.ixtafen.lib.config;

import androidx.annotation.Nullable;

import com.yifants.sdk.SDKAgent;

import app.plugin.SdkDetector;
import remote.FirebaseConfigHelper;
import remote.HuaweiConfigHelper;
import remote.UmengConfigHelper;
import sdk.SdkHolder;

public class ConfigResolver {
  @Nullable
  public static String resolveValue(String key, @Nullable String def) {
    // The provider the app names with SdkHolder.setAnalyticsProvider ("umeng", "firebase", ...).
    String channel = String.valueOf(SdkHolder.getConfig().getConfigMode());
    String val;
    // Example: mode qixun with Yifants off but AGConnect present reads Huawei and returns that
    // value or def, so it never reaches the fallback, even when Huawei is empty.
    switch (channel) {
      case "huawei":
        if (SdkDetector.hasAgConnectConfig()) {
          val = HuaweiConfigHelper.getString(key);
          if (val != null && !val.isEmpty()) {
            return val;
          }
          return def;
        }
        break;
      case "umeng":
        if (SdkDetector.isUmengConfigEnabled()) {
          val = UmengConfigHelper.getString(key);
          if (val == null || val.isEmpty()) {
            return def;
          }
          return val;
        }
        return def;
      case "firebase":
        if (SdkDetector.isFirebaseRemoteConfigEnabled()) {
          val = FirebaseConfigHelper.getString(key);
          if (val.isEmpty()) {
            return def;
          }
          return val;
        }
        return def;
      case "qixun":
        if (SdkDetector.isYifantsEnabled()) {
          val = SDKAgent.getOnlineParam(key);
          if (val == null || val.isEmpty()) {
            return def;
          }
          return val;
        }
        // 逸帆不可用时按华为渠道取值
        if (SdkDetector.hasAgConnectConfig()) {
          val = HuaweiConfigHelper.getString(key);
          if (val != null && !val.isEmpty()) {
            return val;
          }
          return def;
        }
        break;
    }
    // Fallback order is Firebase, Umeng, Yifants, Huawei, skipping disabled ones; if Firebase
    // gives "" and Umeng gives "1", the result is "1". A null mode becomes "null" through
    // String.valueOf and lands here too.
    String firebaseVal = SdkDetector.isFirebaseRemoteConfigEnabled() ? FirebaseConfigHelper.getString(key) : null;
    if (firebaseVal != null && !firebaseVal.isEmpty()) {
      return firebaseVal;
    }
    String umengVal = SdkDetector.isUmengConfigEnabled() ? UmengConfigHelper.getString(key) : null;
    if (umengVal != null && !umengVal.isEmpty()) {
      return umengVal;
    }
    String qixunVal = SdkDetector.isYifantsEnabled() ? SDKAgent.getOnlineParam(key) : null;
    if (qixunVal != null && !qixunVal.isEmpty()) {
      return qixunVal;
    }
    String huaweiVal = SdkDetector.hasAgConnectConfig() ? HuaweiConfigHelper.getString(key) : null;
    if (huaweiVal != null && !huaweiVal.isEmpty()) {
      return huaweiVal;
    }
    return def;
  }
}
