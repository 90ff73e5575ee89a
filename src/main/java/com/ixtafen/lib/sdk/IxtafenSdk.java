/*
 * Initializes crash handling, messaging, config, analytics and ads once per process, and holds
 * back Activity lifecycle forwarding until the user agrees to the privacy policy. Before consent,
 * onCreate, onResume and onPause calls are queued per Activity. agreePrivacy starts the services
 * that depend on consent, then replays that Activity's queue in order. Consent comes from the
 * accept button of a privacy dialog, or from an "onInitSuccess" message in the "sys.ad" namespace
 * whose source is the ad SDK. It is then applied to the Activity that ActivityTracker reports as
 * current. All state is static and shared by every caller.
 */
package com.ixtafen.lib.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import appinfo.InstallInfo;

import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.config.IxtafenConfig;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.helper.LifeTimeHelper;

import debugtools.EventTrackReminder;

import velsavik.EventManager;

import exit.ExitHelper;

import app.feedback.FeedbackDialogs;

import listener.CrashHandler;
import listener.PopupHelper;
import listener.PrivacyCallback;
import listener.SdkListener;

import messenger.Message;
import messenger.MessageCenter;
import messenger.MessageFactory;
import messenger.MessageKeys;

import app.plugin.SdkDetector;

import app.ratedialog.RateDialog;

import sdk.SdkHolder;

import startup.ConsoleHelper;
import startup.ModuleInitializer;
import startup.PolicyPopup;
import startup.PrivacyPopup;

import storage.ConfigStore;

import tracker.ActivityTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class IxtafenSdk {
  /**
   * Read only by reportLastDays. Set it before init, or the days report that init triggers finds
   * no listener and is skipped.
   */
  @Nullable
  public static SdkListener sdkListener;

  // 生命周期方法等待期间的挂起队列
  public static final Map<Integer, List<String>> pendingLifecycles = new HashMap<>();
  /**
   * getAndSet in init lets only the first caller proceed, even if several threads call init at
   * once.
   */
  public static final AtomicBoolean initialized = new AtomicBoolean(false);

  // 是否处于隐私协议待同意状态
  public static boolean privacyPending = true;

  /**
   * 清除待执行事件
   * @param activity activity
   */
  public static void clearPendingLifecycle(Activity activity) {
    // The key is the identity hash, so the map stores an Integer and never a reference to the
    // Activity.
    int hashCode = System.identityHashCode(activity);
    pendingLifecycles.remove(hashCode);
    IxtafenLog.logSdkInfo("清除生命周期:" + activity.getClass().getName());
  }

  /**
   * 当隐私协议同意时触发
   * @param activity activity
   */
  public static void agreePrivacy(Activity activity) {
    // Only the first call does any work, so a later consent from the dialog or from the ad message
    // is ignored. SdkHolder's agreed flag is a separate value from privacyPending.
    if (privacyPending) {
      // The agreed flag is set before services start and the queue is replayed. Any lifecycle call
      // that arrives during this work is then dispatched directly instead of being queued again.
      SdkHolder.setPrivacyAgreed(true);

      // 初始化隐私协议相关的服务
      initPrivacyServices(activity);

      // The replay runs after initPrivacyServices, so replayed calls reach SDKs that have just
      // started. Only this Activity's queue is replayed; queues for other Activities stay in the
      // map.
      restorePendingLifecycle(activity);

      // 解除隐私协议待同意状态
      privacyPending = false;
    }
  }

  /**
   * 交由 IxtafenAd 处理 Activity 的 attachBaseContext
   * @param mContext mContext
   * @param activity activity
   * @return Context
   */
  @NonNull
  public static Context attachBaseContext(Context mContext, Activity activity) {
    return IxtafenAd.attachBaseContext(mContext, activity);
  }

  /**
   * 恢复被挂起的生命周期事件
   * @param activity activity
   */
  public static void restorePendingLifecycle(Activity activity) {
    int hashCode = System.identityHashCode(activity);
    // Calls are replayed in the order they were recorded. Example: [onCreate, onResume, onPause,
    // onResume] produces four dispatches in that order. Unknown names are skipped. onDestroy is
    // handled here, although onDestroy in this class clears the queue instead of adding to it.
    if (pendingLifecycles.containsKey(hashCode)) {
      List<String> pendingMethods = pendingLifecycles.get(hashCode);
      if (pendingMethods != null) {
        for (String methodName : pendingMethods) {
          IxtafenLog.logSdkInfo("释放并恢复生命周期:" + activity.getClass().getName() + "." + methodName);
          switch (methodName) {
            case "onCreate":
              dispatchOnCreate(activity);
              break;
            case "onResume":
              dispatchOnResume(activity);
              break;
            case "onPause":
              dispatchOnPause(activity);
              break;
            case "onDestroy":
              dispatchOnDestroy(activity);
              break;
          }
        }
      }
      // The entry is removed after the replay, so a second call does not dispatch the same events
      // again.
      pendingLifecycles.remove(hashCode);
    }
  }

  /**
   * 暂缓并挂起生命周期事件
   * @param activity activity
   * @param lifecycleName 生命周期名称
   */
  public static void deferLifecycle(Activity activity, String lifecycleName) {
    // The list is created on the first deferral for an Activity and added to on each later one.
    // Duplicates are kept, so resume and pause cycles before consent all get replayed.
    int hashCode = System.identityHashCode(activity);
    List<String> pendingLifecycleList;
    if (pendingLifecycles.containsKey(hashCode)) {
      pendingLifecycleList = pendingLifecycles.get(hashCode);
    } else {
      pendingLifecycleList = null;
    }
    if (pendingLifecycleList == null) {
      pendingLifecycleList = new ArrayList<>();
    }
    pendingLifecycleList.add(lifecycleName);
    pendingLifecycles.put(hashCode, pendingLifecycleList);
    IxtafenLog.logSdkInfo("挂起生命周期:" + lifecycleName);
  }

  /**
   * 初始化隐私协议相关的服务
   * @param activity activity
   */
  public static void initPrivacyServices(Activity activity) {
    // first_channel is written only on the first launch. latest_channel is refreshed every time
    // consent is given. is_debug is set only when debug is on and is never set to false.
    IxtafenLog.logSdkInfo("同意隐私协议");
    EventManager.initSdks(activity);
    IxtafenAd.agreePrivacy(activity.getApplication());

    InstallInfo installInfo = SdkHolder.getInstallInfo();
    if (installInfo.isFirstLaunch()) {
      EventManager.setUserPropertyOnce("first_channel", installInfo.getChannel2());
    }
    EventManager.setUserProperty("latest_channel", SdkHolder.getChannel());
    if (SdkHolder.isDebug()) {
      EventManager.setUserProperty("is_debug", true);
    }
  }

  /**
   * Does nothing unless the detector reports the Umeng analytics check as enabled.
   */
  public static void exit(Activity activity) {
    if (SdkDetector.isUmengAnalyticsEnabled()) {
      ExitHelper.exitApp(activity);
    }
  }

  public static void dispatchOnCreate(Activity activity) {
    IxtafenAd.onCreate(activity);
    EventManager.onActivityPaused(activity);
  }

  public static void dispatchOnDestroy(Activity activity) {
    IxtafenAd.onDestroy(activity);
    EventManager.onActivityStopped(activity);
  }

  public static void dispatchOnPause(Activity activity) {
    IxtafenAd.onPause(activity);
    EventManager.onActivityPausedEvents(activity);
  }

  public static void dispatchOnResume(Activity activity) {
    IxtafenAd.onResume(activity);
    EventManager.onActivityResumed(activity);
  }

  /**
   * 使用全局单例 {@link android.app.Application} 初始化埋点和广告
   * @param app 应用实例
   */
  public static void init(Application app) {
    // The flag is set before any work starts. If a later step throws, further calls still return
    // here and init is not retried.
    if (initialized.getAndSet(true)) {
      return;
    }
    // Runs first because the debug check, install info and the steps below all read from
    // SdkHolder.
    SdkHolder.init(app);
    if (SdkHolder.isDebug()) {
      InstallInfo info = SdkHolder.getInstallInfo();
      String appInfo = "【App启动信息】\n" +
          "\t首次启动：" + info.getFirstDate() + "\n" +
          "\t首个版本：" + info.getFirstVersionName() + "\n" +
          "\t当前版本：" + info.getVersionName() + "\n" +
          "\t首次渠道：" + info.getChannel2() + "\n" +
          "\t当前渠道：" + SdkHolder.getChannel() + "\n" +
          "\t安装天数：" + info.daysSinceFirst() + "\n" +
          "\t活跃天数：" + info.activeDays();
      IxtafenLog.logSdkInfo(appInfo);
    }
    installCrashHandler();
    // Registered before IxtafenAd.init, so the consent message factory is already in place when
    // ads start.
    MessageCenter.register(new SdkMessageFactory());
    ModuleInitializer.init(app);
    SdkHolder.initConfig(app);
    EventTrackReminder.load();
    IxtafenConfig.init(app, SdkHolder.isAbTestEnabled());
    EventManager.init(app);
    IxtafenAd.init(app);
    // Needs sdkListener to be set before init, or nothing is reported on this launch.
    reportLastDays();
    // These callbacks track every Activity regardless of consent. The message factory depends on
    // that to find the current Activity.
    registerLifecycleCallbacks(app);

    // 存在控制台模块时启动控制台
    if (SdkDetector.hasConsole()) {
      ConsoleHelper.start(app);
    }
  }

  /**
   * 注册 {@link Activity} 的生命周期的回调。
   * @param app {@link Application#registerActivityLifecycleCallbacks} 需要使用的应用实例。
   */
  public static void registerLifecycleCallbacks(Application app) {
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle b) {
        ActivityTracker.onCreate(activity);
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {}

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
        ActivityTracker.onResume(activity);
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {
        ActivityTracker.onPause(activity);
      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {
        ActivityTracker.onStop(activity);
      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle out) {}

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityTracker.onDestroy(activity);
      }
    });
  }

  public static boolean isAgreePrivacy() {
    return SdkHolder.isPrivacyAgreed();
  }

  public static boolean isDebug() {
    return SdkHolder.isDebug();
  }

  /**
   * The stored value defaults to -1, so the first run reports day 0 and stores 0. Another run on
   * the same day skips, since 0 <= 0, and the next day reports 1. The value is stored only after
   * the listener returns, so a listener that throws is asked again on the next run.
   */
  public static void reportLastDays() {
    if (sdkListener == null) {
      return;
    }
    int lastDays = SdkHolder.getInstallInfo().daysSinceFirst();
    int cacheLastDays = ConfigStore.getInt("ixtafen_sdk_last_days", -1);
    if (lastDays <= cacheLastDays) {
      return;
    }
    sdkListener.onDaysSinceFirst(lastDays);
    ConfigStore.putInt("ixtafen_sdk_last_days", lastDays);
  }

  public static SdkLocalConfig getSdkLocalConfig() {
    return SdkHolder.getLocalConfig();
  }

  /**
   * The current default handler is passed to CrashHandler. Because of the init guard this runs
   * only once, which avoids wrapping the handler twice.
   */
  public static void installCrashHandler() {
    // 调试模式下包装默认的异常处理器
    if (SdkHolder.getLocalConfig().isDebug()) {
      Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(handler));
    }
  }

  /**
   * 在 Activity 的 onCreate 方法中调用本方法
   * @param activity activity
   */
  public static void onCreate(Activity activity) {
    // Consent is checked through SdkHolder on every call, so calls made after agreePrivacy are
    // dispatched directly.
    if (isAgreePrivacy()) {
      dispatchOnCreate(activity);
    } else {
      deferLifecycle(activity, "onCreate");
    }
  }

  /**
   * Before consent, a destroyed Activity's queue is dropped instead of replayed, and onDestroy
   * itself is not queued.
   */
  public static void onDestroy(Activity activity) {
    if (isAgreePrivacy()) {
      dispatchOnDestroy(activity);
    } else {
      clearPendingLifecycle(activity);
    }
  }

  /**
   * 在 Activity 的 onPause 方法中调用本方法
   * @param activity activity
   */
  public static void onPause(Activity activity) {
    if (isAgreePrivacy()) {
      dispatchOnPause(activity);
    } else {
      deferLifecycle(activity, "onPause");
    }

    // LifeTimeHelper is updated whether or not consent has been given.
    LifeTimeHelper.onPause();
  }

  /**
   * 在 Activity 的 onResume 方法中调用本方法
   * @param activity activity
   */
  public static void onResume(Activity activity) {
    if (isAgreePrivacy()) {
      dispatchOnResume(activity);
    } else {
      deferLifecycle(activity, "onResume");
    }

    LifeTimeHelper.onResume();
  }

  public static void setDebug(boolean debug) {
    SdkHolder.setDebugMode(debug);
  }

  /**
   * 设置 SDK 事件监听器
   * @param listener 监听器
   */
  public static void setSdkListener(@Nullable SdkListener listener) {
    sdkListener = listener;
  }

  /**
   * 显示后台应用
   * @param context 上下文
   */
  public static void showAdminActivity(Context context) {
    // The console activity is addressed by class name inside the app's own package.
    // FLAG_ACTIVITY_NEW_TASK allows the launch from a non-Activity context.
    ComponentName componentName = new ComponentName(context.getPackageName(), "com.ixtafen.lib.console.activity.IxtafenSdkActivity");
    String data = "ew://sdk.console.example/main?token=CONSOLE_TOKEN_PLACEHOLDER";
    Intent intent = new Intent();
    Uri uri = Uri.parse(data);
    intent.setData(uri);
    intent.setComponent(componentName);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void showFeedbackDialog(FragmentActivity activity) {
    InstallInfo info = SdkHolder.getInstallInfo();
    FeedbackDialogs.createDialogWithTitle(activity, info.getVersionName(), SdkHolder.getFeedbackEmail());
  }

  /**
   * 显示隐私协议弹窗
   * @param activity activity
   * @param privacyCallback callback
   */
  public static void showPrivacyDialog(Activity activity, PrivacyCallback privacyCallback) {
    // PrivacyPopup is preferred when present, and PolicyPopup is used otherwise. If neither is
    // present, nothing is shown and privacyCallback is never called.
    if (SdkDetector.hasPrivacyPolicyDialog()) {
      Map<String, Object> data = new HashMap<>();
      data.put("popup_id", "privacy");
      EventManager.logEventMap("popup_window", data);
      PrivacyPopup.show(activity, new PrivacyCallback() {
        @Override
        public void onAccept() {
          // Consent is recorded and queued events are replayed before the caller's onAccept, so
          // the caller already sees consent in place.
          IxtafenSdk.agreePrivacy(activity);
          Map<String, Object> data = new HashMap<>();
          data.put("button_id", "privacy_confirm");
          EventManager.logEventMap("button_click", data);
          privacyCallback.onAccept();
        }

        @Override
        public void onDisagree() {
          privacyCallback.onDisagree();
        }

        @Override
        public void onBackPressed() {
          privacyCallback.onBackPressed();
        }
      });
    } else if (SdkDetector.hasPolicySdk()) {
      PolicyPopup.show(activity, new PrivacyCallback() {
        @Override
        public void onAccept() {
          IxtafenLog.i("【showPrivacyDialog】onAccept");
          IxtafenSdk.agreePrivacy(activity);
          privacyCallback.onAccept();
        }

        @Override
        public void onDisagree() {
          privacyCallback.onDisagree();
        }

        @Override
        public void onBackPressed() {
          // In this branch the back press goes to PopupHelper with this wrapper, not to the
          // caller's onBackPressed.
          PopupHelper.dispatchBackPressed(this);
        }
      });
    }
  }

  /**
   * The popup event is logged before the dialog is built. needCache does not affect what happens
   * here.
   */
  public static void showRateDialog(FragmentActivity activity, boolean needCache) {
    Map<String, Object> data = new HashMap<>();
    data.put("popup_id", "rate");
    EventManager.logEventMap("popup_window", data);
    // 显示评分和反馈界面
    new RateDialog.Builder()
        .setThreshold(3)
        .setFeedbackEnabled(true)
        .createWithoutSecret(activity, SdkHolder.getFeedbackEmail(), true)
        .setListener(new RateDialog.OnRateListener() {
          @Override
          public void onRate(int n) {
            // The chosen rating is sent as the string value of "flags" on a button_click event.
            Map<String, Object> data2 = new HashMap<String, Object>();
            data2.put("button_id", "rate");
            data2.put("flags", String.valueOf(n));
            EventManager.logEventMap("button_click", data2);
          }
        }).show();
  }

  /**
   * The constructor is private, so only init creates and registers an instance.
   */
  public static class SdkMessageFactory extends MessageFactory {
    private SdkMessageFactory() {}

    @NonNull
    @Override
    public String onGetNameSpace() {
      return "sys.ad";
    }

    @Override
    public void onReceive(@NonNull Message msg) {
      // Only "onInitSuccess" from the ad SDK source is acted on. It counts as consent for the
      // current Activity, and if no Activity is tracked, the message is ignored.
      if (msg.getAction().equals("onInitSuccess")) {
        String source = msg.getString(MessageKeys.KEY_SOURCE);
        if (MessageKeys.SourceValues.SDK_AD.equals(source)) {
          Activity activity = ActivityTracker.getCurrentActivity();
          if (activity != null) {
            agreePrivacy(activity);
          }
        }
      }
    }
  }
}
