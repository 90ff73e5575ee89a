/*
 * Gates play for minors. It decides from a cached or stored birthday and GMT+8 server time whether
 * play is allowed, posts main-thread callbacks at the hour boundaries of the allowed window, and
 * shows a game-time dialog over the resumed activity when play stops being allowed. Builder.start2
 * loads persisted policy and auth state, locks them against later reloads, starts the server clock
 * and a background network check, and wires registerCallbacks when a listener was set. Static
 * fields hold the shared state: the listener list, the scheduled and lock flags, and the policy
 * mode. The factory methods only construct dialog and text builders.
 */
package com.ixtafen.policy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.policy.PolicyTextBuilder;

import com.ixtafen.policy.dialog.PolicyDialog;

import app.policy.dialog.DialogFlow;
import app.policy.dialog.GameTimeDialog;
import app.policy.dialog.NetworkErrorDialog;
import app.policy.dialog.SchoolAgeDialog;

import app.policy.listener.GameTimeExitListener;
import app.policy.listener.StateListener;

import state.PolicyStateBox;
import state.StateFlags;

import util.AgeChecker;
import util.BirthdayStore;
import util.NetworkUtils;
import util.PolicyStateStore;
import util.PrefsHelper;
import util.ServerClock;
import util.ListenerList;
import util.WorkdayChecker;

import registry.PropertyRegistry;

/**
 * 游戏防沉迷
 */
@SuppressWarnings({"unused", "JavadocDeclaration"})
public final class EwPolicySDK {
    private EwPolicySDK() {
    }

    public static final EwPolicySDK instance = new EwPolicySDK();

    /**
     * 默认模式
     */
    public final static int AGR_POLICY = 2;
    /**
     * requireAgeCheck 设置的模式
     */
    public final static int AGE_POLICY = 1;
    // Process-wide mode that starts as AGR_POLICY; requireAgeCheck switches it to AGE_POLICY. In
    // this class only getPolicyMode reads it.
    public static int policyMode = AGR_POLICY;
    // Notified with true at the start of the allowed hour and with false at its end;
    // registerCallbacks adds a listener of its own here.
    public static ListenerList<StateListener> listeners = new ListenerList<>();

    // True while a boundary callback is posted but has not run yet. scheduleGameTimeCheck returns
    // early while it is set, so at most one callback is pending, and both boundary handlers clear
    // it.
    public static boolean scheduled;
    public final void setPolicyMode(int mode) {
        policyMode = mode;
    }

    public final int getPolicyMode() {
        return policyMode;
    }

    // Stays false until start2 sets it; from then on, reads go to the in-memory PolicyStateStore
    // only.
    public static boolean authLocked;


    public enum AuthState {
        /**
         * The values are the integers persisted under auth_state. loadAuthState and start2 map a
         * stored int back to a constant by scanning values(), and UnAuth (-1) is the default when
         * nothing is stored.
         */
        RealAuth(4), DatabaseCompareAuth(3), ServiceAutoPassAuth(2), LocalIDCardNoAuth(1), SkippedAuth(0), UnAuth(-1);
        public final int value;

        AuthState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public static final AuthState loadAuthState(Context context) {
        // The stored int replaces the store's state only if it matches an AuthState value; an
        // unknown int such as 7 leaves the previous state in place.
        if (!authLocked) {
            int temp = PrefsHelper.instance.getInt(context, "auth_state", AuthState.UnAuth.getValue());
            for (AuthState state : AuthState.values()) {
                if (state.getValue() == temp) {
                    PolicyStateStore.instance.saveAuthState(state);
                    break;
                }
            }
        }
        // In both branches the result comes from the in-memory store, not from the prefs read.
        return PolicyStateStore.instance.authState();
    }

    public static final AuthState currentAuthState() {
        return PolicyStateStore.instance.authState();
    }

    public static final String getVerifiedId(Context context) {

        String id = PrefsHelper.instance.getString(context, "verified_id", "");
        // A missing id reads as the empty default, and both cases become null, so callers test
        // only for null.
        return id.isEmpty() ? null : id;
    }

    public enum PolicyAction {
        Exit(1),
        ShowDialog(2),
        ShowToast(3),
        OnLineCtrl(4);


        public final int value;

        PolicyAction(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public enum PolicyPosition {
        OnBottom(2), OnLeft(3), Invisible(1), OnLineCtrl(4);
        public final int value;

        PolicyPosition(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * 添加开关监听器，在游戏允许启动或游戏已打开时禁止启动时返回状态改变回调
     * <p>
     *
     * @param listener 监听器
     */
    public static final void addListener(StateListener listener) {
        listeners.add(listener);
    }

    /**
     * 锁定后不再从存储中重新读取认证和政策状态
     */
    public static final void setAuthLocked(boolean locked) {
        authLocked = locked;
    }


    /**
     * 如需要则显示游戏时间对话框
     *
     * @return 是否已显示
     */
    public static final boolean checkAndShowPolicy(Context context, GameTimeExitListener listener) {
        // A dialog is built only when GameTimeDialog does not report itself enabled and the user
        // may not play. An adult therefore never sees it, because isAllowedToPlay returns true for
        // adults.
        if (!GameTimeDialog.Companion.isEnabled() && !isAllowedToPlay(context)) {
            newPolicyDialogBuilder(context, listener).show();
            return true;
        }
        return false;
    }

    // Same check as checkAndShowPolicy, but the fragment is built from a FragmentActivity;
    // onActivityResumed picks this overload when the resumed activity is one.
    public static final boolean checkAndShowPolicyForActivity(FragmentActivity activity, GameTimeExitListener listener) {
        if (!GameTimeDialog.Companion.isEnabled() && !isAllowedToPlay(activity)) {
            newPolicyDialogBuilder(activity, listener).show();
            return true;
        }
        return false;
    }

    /**
     * notify listeners that game time has ended
     */
    public static final void onGameTimeEnd() {
        // Listeners receive false. Clearing scheduled first lets a listener's scheduleGameTimeCheck
        // post the next boundary.
        scheduled = false;
        listeners.notifyListeners(DeniedNotifier.instance);
    }

    /**
     * notify listeners that game time has started
     */
    public static final void onGameTimeStart() {
        // Listeners receive true. Clearing scheduled first lets the listener from
        // registerCallbacks post the 21:00 end callback.
        scheduled = false;
        listeners.notifyListeners(AllowedNotifier.instance);
    }

    public static final PolicyTextBuilder newAuthBuilder(Context context) {

        return new PolicyTextBuilder(context);
    }

    public static final PolicyDialog.DialogFragmentBuilder newDialogBuilder(Context context) {
        return new PolicyDialog.DialogFragmentBuilder(context);
    }

    public static final PolicyDialog.DialogFragmentBuilder newDialogBuilder(FragmentActivity activity) {
        return new PolicyDialog.DialogFragmentBuilder(activity);
    }

    public static final DialogFlow.Builder newPrivacyBuilder(Context context) {
        return new DialogFlow.Builder(context);
    }

    public static final DialogFlow.Builder newPrivacyBuilder(FragmentActivity activity) {
        return new DialogFlow.Builder(activity);
    }

    public static final SchoolAgeDialog.SchoolAgeDialogFragment newAgreementBuilder(Context context) {
        return new SchoolAgeDialog.SchoolAgeDialogFragment(context);
    }

    public static final SchoolAgeDialog.SchoolAgeDialogFragment newAgreementBuilder(FragmentActivity activity) {
        return new SchoolAgeDialog.SchoolAgeDialogFragment(activity);
    }

    // The exit listener is attached before the builder is returned, so it is ready for show() as
    // checkAndShowPolicy uses it.
    public static final GameTimeDialog.GameTimeFragment newPolicyDialogBuilder(Context context, GameTimeExitListener listener) {
        return new GameTimeDialog.GameTimeFragment(context).setExitListener(listener);
    }

    public static final GameTimeDialog.GameTimeFragment newPolicyDialogBuilder(FragmentActivity activity, GameTimeExitListener listener) {
        return new GameTimeDialog.GameTimeFragment(activity).setExitListener(listener);
    }

    public static final NetworkErrorDialog.NetworkErrorFragment newVerifyBuilder(Context context) {
        return new NetworkErrorDialog.NetworkErrorFragment(context);
    }

    public static final NetworkErrorDialog.NetworkErrorFragment newVerifyBuilder(FragmentActivity activity) {
        return new NetworkErrorDialog.NetworkErrorFragment(activity);
    }

    public static final int getAgeValue(Context context) {
        Long birthday = BirthdayStore.instance.getBirthday();
        // The in-memory birthday from BirthdayStore wins; otherwise the persisted user_birthday is
        // used, with 0 when none was saved, and AgeChecker turns the value into an age.
        return AgeChecker.instance.ageOf(birthday != null ? birthday : PrefsHelper.instance.getLong(context, "user_birthday", 0));
    }

    public static final long getServerTime() {
        // The time-window checks take their time from ServerClock, which start2 initializes.
        return ServerClock.instance.now();
    }

    public enum AppCatalog {
        /**
         * Codes 1 to 12 are unique, but display names repeat (the ninth and twelfth entries share
         * one), so match entries on code.
         */
        MAINLAND_CHINA("样本工作室", 1),
        GP_FOCUS_APPS("Alpha Studio", 2),
        GP_IXTAFEN("Beta Studio", 3),
        GP_CREATIVE_APPS("Gamma Studio", 4),
        GP_PUZZLE_GAME_FOR_FREE("Delta Studio", 5),
        GP_HAPPY_COLORING("Epsilon Studio", 6),
        GP_COLOR_FIT("Zeta Studio", 7),
        GP_DRAW_APP("Eta Studio", 8),
        GP_Hydodo("Theta Studio", 9),
        GP_COLOR_JOY("Iota Studio", 10),
        GP_HUNDONG_SOULBOX("Kappa Studio", 11),
        GP_HAPPY_DRAW("Theta Studio", 12);


        /**
         * Returns a new array on each call, in declaration order, the same order as values().
         */
        public static final AppCatalog[] allValues() {
            return new AppCatalog[]{MAINLAND_CHINA,GP_FOCUS_APPS,GP_IXTAFEN,GP_CREATIVE_APPS,GP_PUZZLE_GAME_FOR_FREE,GP_HAPPY_COLORING
            ,GP_COLOR_FIT,GP_DRAW_APP,GP_Hydodo,GP_COLOR_JOY,GP_HUNDONG_SOULBOX,GP_HAPPY_DRAW};
        }

        public final String displayName;
        public final int code;


        AppCatalog(String displayName, int code) {
            this.displayName = displayName;
            this.code = code;
        }

        public final String getDisplayName() {
            return displayName;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * 获取用户当前布尔信息，true 表示女孩，false 表示男孩，null 表示未指定
     */
    public static final Boolean getUserSex(Context context) {
        // The saved sex counts only when the state box has flag 4 set; otherwise the result is
        // null, even if user_sex was saved.
        return StateFlags.Companion.hasFlag(PolicyStateStore.instance.box(), 4L) ? PrefsHelper.instance.getBoolean(context, "user_sex", false) : null;
    }

    /**
     * 是否是未成年人
     *
     * @return true 是
     */
    public static final boolean isMinor(Context context) {
        Long birthday = BirthdayStore.instance.getBirthday();
        // Uses the same birthday source order as getAgeValue; AgeChecker decides whether the user
        // is a minor.
        return AgeChecker.instance.isMinorBirthday(birthday != null ? birthday : PrefsHelper.instance.getLong(context, "user_birthday", 0));
    }

    /**
     * 是否允许玩游戏，如果能玩游戏返回 true，否则返回 false。
     */
    public static final boolean isAllowedToPlay(Context context) {
        Long birthday = BirthdayStore.instance.getBirthday();
        boolean minor = AgeChecker.instance.isMinorBirthday(birthday != null ? birthday : PrefsHelper.instance.getLong(context, "user_birthday", 0));
        if (!minor) {
            return true;
        }
        // For minors the window is judged in the GMT+8 zone using server time, whatever the
        // device's zone is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        calendar.setTime(new Date(getServerTime()));
        // A day that is neither Friday nor a WorkdayChecker workday gives false outright.
        // Otherwise only the hour from 20:00 to 20:59 passes: Friday 20:30 is allowed, while
        // Friday 19:59 and 21:05 are not.
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY && !WorkdayChecker.instance.isWorkday(calendar)) {
            return false;
        } else return calendar.get(Calendar.HOUR_OF_DAY) == 20;
    }

    /**
     * 是否已接受政策
     */
    public static final boolean isPolicyAccepted(Context context) {
        if (!authLocked) {
            // Unless locked, the box is reloaded from policy_state storage before flag 1 is read.
            // After start2 locks, the in-memory box is read as it stands.
            final PolicyStateBox stateBox = new PolicyStateBox(context, "policy_state");
            PolicyStateStore.instance.box().update(stateBox);

        }
        return StateFlags.Companion.hasFlag(PolicyStateStore.instance.box(), 1L);
    }



    // Collects options; start2 then initializes the SDK with the Application. Its fields also hold
    // the activity tracking used by the lifecycle callbacks.
    public static final class Builder {
        public final Application application;
        public boolean needsAgeCheck;
        public boolean showOnStart;
        /**
         * Weak reference to the last resumed activity whose class is not excluded, so a finished
         * activity can still be collected. It is cleared when that activity pauses.
         */
        public WeakReference<Activity> currentActivity;
        public GameTimeExitListener listener;
        /**
         * Set when a state change found no current activity; the next qualifying resume attempts
         * the show and clears it.
         */
        public boolean pendingShow;

        public Builder(Application application){
            this.application = application;
        }




        /**
         * Setting a listener also turns on showOnStart, which makes start2 call registerCallbacks;
         * without a listener, no dialog flow is wired.
         */
        public final Builder setListener(GameTimeExitListener listener) {
            this.listener = listener;
            this.showOnStart = true;
            return this;
        }

        /**
         * Changes the global policyMode as well as this builder. It also makes start2 load
         * auth_state and makes pingNetwork initialize WorkdayChecker.
         */
        public final Builder requireAgeCheck() {
            instance.setPolicyMode(AGE_POLICY);
            this.needsAgeCheck = true;
            return this;
        }

        public final void start2() {
            // makes sure BirthdayStore is initialized
            BirthdayStore birthdayStore = BirthdayStore.instance;

            // The policy box is loaded before setAuthLocked, so the locked in-memory copy reflects
            // what was persisted.
            final PolicyStateBox stateBox = new PolicyStateBox(application, "policy_state");
            PolicyStateStore.instance.box().update(stateBox);

            // Locking does not block the auth read below, which goes to PrefsHelper directly
            // instead of through loadAuthState.
            setAuthLocked(true);
            if (needsAgeCheck) {
                int temp = PrefsHelper.instance.getInt(application, "auth_state", AuthState.UnAuth.getValue());
                for (AuthState state : AuthState.values()) {
                    if (state.getValue() == temp) {
                        PolicyStateStore.instance.saveAuthState(state);
                        break;
                    }
                }
            }

            // ServerClock is initialized before registerCallbacks schedules anything from
            // getServerTime.
            ServerClock.instance.init(application);

            // Network work runs on a new thread. pingNetwork also registers ExtraFieldResolver, so
            // those fields may not be registered yet when start2 returns.
            new Thread(() -> pingNetwork(Builder.this)).start();
            if (showOnStart) {
                registerCallbacks();
            }

        }

        public final void registerCallbacks() {
            // Posts the first boundary callback if the user is a minor on a qualifying day and it
            // is not yet 21:00.
            instance.scheduleGameTimeCheck(application);


            addListener(new StateListener() {
                @Override
                public void onStateChanged(boolean enabled) {
                    // The start of the hour schedules its end (21:00).
                    instance.scheduleGameTimeCheck(application);
                    GameTimeExitListener listener = Builder.this.listener;
                    if (listener == null) return;
                    // The show goes to the activity still referenced, if any; otherwise it waits
                    // for the next onActivityResumed. At 20:00 checkAndShowPolicy finds play
                    // allowed and shows nothing, and at 21:00 it shows the dialog.
                    Activity activity = currentActivity != null ? currentActivity.get() : null;
                    if (activity != null) {
                        checkAndShowPolicy(activity, listener);
                    } else pendingShow = true;
                }
            });




            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                // Activities whose class name starts with any of these prefixes are ignored, so
                // they never become currentActivity or receive a deferred dialog.
                private final String[] excludedPackages = new String[]{
                        "com.bytedance",
                        "com.mbridge",
                        "com.anythink",
                        "cn.com.chinatelecom",
                        "cn.m4399",
                        "com.kwad",
                        "com.qq",
                        "com.ss.android",
                        "com.tencent",
                        "com.huawei",
                        "com.baidu",
                        "com.google",
                        "com.android",
                        "com.applovin",
                        "com.chartboost",
                        "com.inmobi",
                        "com.facebook",
                        "com.vungle",
                        "com.smaato",
                        "com.adcolony",
                        "com.ironsource",
                        "com.fyber",
                        "com.unity3d",
                        "com.alxad",
                        "com.amazon",
                        "net.pubnative.lite"
                };

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    for (String prefix : excludedPackages) {
                        if (activity.getClass().getName().startsWith(prefix)) return;
                    }

                    // Only a different activity replaces the reference, so resuming the same one
                    // does not create a new WeakReference.
                    Activity current = currentActivity != null ? currentActivity.get() : null;
                    if (!activity.equals(current)) {
                        currentActivity = new WeakReference<>(activity);
                    }
                    // A deferred show fires here; a FragmentActivity host gets the fragment
                    // overload, and any other activity gets the Context one.
                    if (pendingShow) {
                        GameTimeExitListener listener = Builder.this.listener;
                        if (listener == null) return;
                        if (activity instanceof FragmentActivity) {
                            checkAndShowPolicyForActivity((FragmentActivity) activity, listener);
                        } else checkAndShowPolicy(activity, listener);

                        pendingShow = false;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clearing on pause means a state change while no tracked activity is in front
                    // is deferred through pendingShow rather than aimed at a paused activity.
                    Activity current = currentActivity != null ? currentActivity.get() : null;
                    if (activity.equals(current)) {
                        currentActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
                });
        }


    }

    private static void pingNetwork(Builder builder) {
         // Registration comes before the network check, so the extra fields are registered even
         // when offline.
         PropertyRegistry.DEFAULT.register(ExtraFieldResolver.instance);

        final NetworkUtils networkUtils = NetworkUtils.instance;
        if (!networkUtils.hasNetwork(builder.application)) {
            return;
        }
        // The ping target can be overridden with the ewpolicy.ping.url system property.
        networkUtils.pingUrl(System.getProperty("ewpolicy.ping.url", "https://www.apple.com"), 3, builder.application);
        // WorkdayChecker is initialized only when the device is online and an age check was
        // requested. isAllowedToPlay and scheduleGameTimeCheck consult it in every case.
        if (builder.needsAgeCheck) {
            WorkdayChecker.instance.init(builder.application);
        }
    }

    /**
     * schedule a alarm to notice the app in time
     *
     * @param context app application context
     */
    public final void scheduleGameTimeCheck(Context context) {
        // registerCallbacks and its listener both call this method; the flag keeps a second call
        // from posting a duplicate callback.
        if (scheduled) return;
        // Adults never get boundary callbacks.
        if (!isMinor(context)) return;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        calendar.setTime(new Date(getServerTime()));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses the same day rule as isAllowedToPlay, so a day that fails it gets no callback.
        if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY && !WorkdayChecker.instance.isWorkday(calendar))
            return;
        // From 21:00 on, nothing is posted, and nothing in this method posts for a later day.
        if (hour >= 21) return;
        scheduled = true;
        // Callbacks run on the main looper, so listeners and dialog code are called on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        if (hour == 20) {
            // Delay to the next whole hour. GMT+8 is a whole-hour offset, so UTC hour boundaries
            // match local ones. At 20:15:00 the remainder is 900,000 ms, which gives a delay of
            // 2,700,000 ms and a callback at 21:00.
            handler.postDelayed(EwPolicySDK::onGameTimeEnd, (3600_000L - getServerTime() % 3600_000L));
        } else {
            // Delay until 20:00 today. At 18:30 it is 2 × 3,600,000 − 1,800,000 = 5,400,000 ms;
            // the start callback then schedules the end one.
            handler.postDelayed(EwPolicySDK::onGameTimeStart, (20 - hour) * 3600_000L - getServerTime() % 3600_000L);
        }
    }
}
