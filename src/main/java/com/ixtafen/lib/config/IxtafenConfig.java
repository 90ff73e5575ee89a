/*
 * Static entry point for online parameters. init runs once: it prepares SdkHolder, starts the
 * Umeng, Firebase and Huawei config helpers whose SDKs are present, each wired to defaultCallback,
 * then starts IxtafenABTest and, in debug builds, the console hooks. getValue, getTextValue,
 * getInt and getObject all go through getString. getString asks the A/B layer once it is
 * initialized and ConfigResolver otherwise, then logs the result and, in debug, records it in
 * valueRecorder.
 */
package com.ixtafen.lib.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import app.plugin.SdkDetector;
import remote.FirebaseConfigHelper;
import remote.HuaweiConfigHelper;
import remote.UmengConfigHelper;
import sdk.SdkHolder;
import app.store.ValueStore;
import util.ClassLoaderUtils;
import app.unity.GsonHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在线参数服务
 */
public class IxtafenConfig {
  /**
   * Filled by recordValue only in debug builds, so it stays empty in release.
   */
  public static final ValueStore valueRecorder = new ValueStore();
  public static final Map<String, String> cachedValues = new HashMap<>();
  /**
   * getAndSet checks and marks in one atomic step, so only the first init call does setup, and a
   * later call never retries even if that first setup threw.
   */
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Created in the static block, before any init, and given to every provider helper.
   */
  @Nullable
  public static final ConfigCallback defaultCallback;

  static {
    defaultCallback = new DelegatingCallback();
  }

  @Nullable
  public static ConfigCallback callback;

  public static ConfigCallback getCallback() {
    return callback;
  }

  /**
   * For the key IxtafenConsolePassword the log and the debug record show "" instead of the value
   * (null stays null), yet the caller still gets the real value.
   */
  public static String getString(@NonNull final String key, @Nullable final String def) {
    String value;
    if (IxtafenABTest.isInit()) {
      // Loads the A/B plan before IxtafenABTest.getString reads from it; this is a no-op once that
      // load has succeeded.
      initAbTestConfig();
      value = IxtafenABTest.getString(key, def);
    } else {
      value = ConfigResolver.resolveValue(key, def);
    }
    if (!key.equals("IxtafenConsolePassword")) {
      IxtafenLog.logConfig(getLogPrefix(), key + "=====>" + value);
      recordValue(key, def, value);
    } else {
      String maskedValue = value == null ? null : "";
      IxtafenLog.logConfig(getLogPrefix(), key + "=====>" + maskedValue);
      recordValue(key, def, maskedValue);
    }
    return value;
  }

  public static ValueStore getValueRecorder() {
    return valueRecorder;
  }

  public static Map<String, String> getCachedValues() {
    return cachedValues;
  }

  /**
   * With no value the json is null, and Gson's fromJson returns null for null input, so a missing
   * key yields null.
   */
  @Nullable
  public static <T> T getObject(@NonNull String key, Class<T> clazz) {
    String json = getValue(key, null);
    return GsonHolder.INSTANCE.getGson().fromJson(json, clazz);
  }

  public static int getInt(@NonNull String key, int def) {
    // def is passed as text so a missing key parses back to it; a value of "12" returns 12, while
    // "abc" prints the stack trace and returns def.
    String value = getValue(key, "" + def);
    if (value != null && !value.isEmpty()) {
      try {
        return Integer.parseInt(value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return def;
  }

  public static interface ConfigCallback {
    void onChanged(boolean update);
  }

  /**
   * 初始化在线参数。
   */
  public static void init(Context context, boolean autoUpdate) {
    if (initialized.getAndSet(true)) {
      return;
    }
    SdkHolder.init(context);
    // Umeng also needs canInitConfig from the local config; Firebase and Huawei depend only on
    // their SDK being present.
    if (SdkHolder.getLocalConfig().canInitConfig()) {
      // 友盟在线参数需要单独初始化
      if (SdkDetector.isUmengConfigEnabled()) {
        UmengConfigHelper.init(defaultCallback);
      }
    }
    if (SdkDetector.isFirebaseRemoteConfigEnabled()) {
      FirebaseConfigHelper.init(SdkHolder.isDebug(), defaultCallback);
    }
    if (SdkDetector.hasAgConnectConfig()) {
      HuaweiConfigHelper.init(SdkHolder.isDebug(), defaultCallback);
    }
    // Once this reports isInit, getString routes every read through the A/B layer.
    IxtafenABTest.init(context, autoUpdate);
    if (SdkHolder.isDebug()) {
      // 开发模式下绑定在线参数查看服务和ABtest查看界面
      IxtafenConsole.registerService("config", new ConfigConsoleService());
      // Console pages are looked up by class name, so each is registered only when findClass finds
      // it.
      Class<?> plugin = ClassLoaderUtils.findClass("com.ixtafen.lib.ui.config.IIxtafenConfigActivity");
      if (plugin != null) {
        IxtafenConsole.registerPlugin("", R.drawable.ic_config, plugin);
      }
      plugin = ClassLoaderUtils.findClass("com.ixtafen.lib.ui.config.IABTestActivity");
      if (plugin != null) {
        IxtafenConsole.registerPlugin("ABTest", 0, plugin);
      }
      // The switch applies the log setting at once and persists it via saveToAdmin, so onGet reads
      // back the saved flag.
      IxtafenConsole.registerSwitch("在线配置日志", new SwitchCallback() {
        @Override
        public void onChange(boolean open) {
          IxtafenLog.setConfigLog(open);
          SdkLocalConfig config = SdkHolder.getLocalConfig();
          config.getLogCatConfig().setConfigLog(open);
          config.saveToAdmin();
        }

        @Override
        public boolean onGet() {
          return SdkHolder.getLocalConfig().getLogCatConfig().isConfigLog();
        }
      });
    }
  }

  /**
   * The plan comes from the provider key ABTest through ConfigResolver, never from the A/B layer
   * itself; until IxtafenABTest reports success, each getString call tries the load again.
   */
  public static void initAbTestConfig() {
    if (!IxtafenABTest.isInitConfigSuccess()) {
      String abTestConfig = ConfigResolver.resolveValue("ABTest", null);
      IxtafenABTest.initConfig(abTestConfig);
      recordValue("ABTest", null, abTestConfig);
    }
  }

  /**
   * 获取指定key的值
   */
  @Nullable
  public static String getValue(@NonNull final String key, @Nullable final String def) {
    // Through getString, so a value an A/B plan gives wins once the A/B tests are loaded.
    return getString(key, def);
  }

  /**
   * 获取日志前缀
   */
  public static String getLogPrefix() {
    // Only the firebase mode gives the prefix Firebase; every other mode, including a null mode
    // read as "null", gives "".
    String channel = String.valueOf(SdkHolder.getConfig().getConfigMode());
    if (Objects.equals(channel, "foreach")) {
      return "";
    } else if (Objects.equals(channel, "firebase")) {
      return "Firebase";
    } else if (Objects.equals(channel, "umeng")) {
      return "";
    } else if (channel.equals("")) {
      return "";
    } else if (channel.equals("")) {
      return "";
    } else {
      return "";
    }

  }

  /**
   * 获取并保存在线参数，同时记录日志
   */
  @Nullable
  public static String lookupValue(@NonNull String key, @Nullable String def) {
    // Skips the A/B layer even when it is initialized, and masks the password key as asterisks
    // rather than the "" that getString uses.
    String value = ConfigResolver.resolveValue(key, def);
    if (!key.equals("IxtafenConsolePassword")) {
      IxtafenLog.logConfig(getLogPrefix(), key + "=====>" + value);
      recordValue(key, def, value);
    } else {
      String maskedValue = value == null ? null : "***********";
      IxtafenLog.logConfig(getLogPrefix(), key + "=====>" + maskedValue);
      IxtafenConfig.recordValue(key, def, maskedValue);
    }
    return value;
  }

  public static void recordValue(@NonNull String key, @Nullable String def, @Nullable String resultValue) {
    if (SdkHolder.isDebug()) {
      valueRecorder.put(key, resultValue);
    }
  }

  @Nullable
  public static String getTextValue(@NonNull String key, @Nullable String def) {
    return getString(key, def);
  }

  /**
   * createdTime records construction time in milliseconds.
   */
  public static class DelegatingCallback implements ConfigCallback {

    public final long createdTime;

    public DelegatingCallback() {
      this.createdTime = System.currentTimeMillis();
    }

    @Override
    public void onChanged(boolean update) {
      // Read at every call, not captured, so a callback set or replaced after init still receives
      // changes; while it is null, notifications are dropped.
      ConfigCallback callback = IxtafenConfig.getCallback();
      if (callback != null) {
        callback.onChanged(update);
      }
    }
  }

  /**
   * Reports the active mode's provider to the debug console: state 1 when its SDK check passes,
   * else 2 with a tip; foreach gives 1 if Yifants, Umeng or Firebase is on, else 0. Modes matching
   * no branch, such as huawei, get only the name.
   */
  public static class ConfigConsoleService implements ServiceImp {
    @Override
    @NonNull
    public ServiceStatus onGetStatus() {
      ServiceStatus info = new ServiceStatus();
      String channel = String.valueOf(SdkHolder.getConfig().getConfigMode());
      info.setName("");
      if (Objects.equals(channel, "foreach")) {
        info.setContent("");
        if (SdkDetector.isYifantsEnabled() || SdkDetector.isUmengConfigEnabled() || SdkDetector.isFirebaseRemoteConfigEnabled()) {
          info.setState(1);
        } else {
          info.setState(0);
        }
      } else if (Objects.equals(channel, "")) {
        info.setContent("");
        if (SdkDetector.isYifantsEnabled()) {
          info.setState(1);
        } else {
          info.setState(2);
          info.setTip("");
        }
      } else if (Objects.equals(channel, "umeng")) {
        info.setContent("");
        if (SdkDetector.isUmengConfigEnabled()) {
          info.setState(1);
        } else {
          info.setState(2);
          info.setTip("");
        }
      } else if (Objects.equals(channel, "firebase")) {
        info.setContent("Firebase");
        if (SdkDetector.isFirebaseRemoteConfigEnabled()) {
          info.setState(1);
        } else {
          info.setState(2);
          info.setTip("");
        }
      } else if (Objects.equals(channel, "")) {
        info.setContent("");
        if (SdkDetector.hasAgConnectConfig()) {
          info.setState(1);
        } else {
          info.setState(2);
          info.setTip("");
        }
      }
      return info;
    }
  }
}
