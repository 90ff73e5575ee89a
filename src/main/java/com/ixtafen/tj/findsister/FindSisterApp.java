/*
 * Keeps process-wide launch state in static fields: a first-launch flag, an internal-jump flag, a
 * main-created flag and the time of the last activity pause. AppStateHolder reads and writes those
 * same statics, so checkFirstLaunch and stateAccess.isFirstLaunch always give the same answer. On
 * start the application registers one LifecycleCallbacks instance, which fills in the pause time
 * and consumes the internal-jump flag.
 */
package com.ixtafen.tj.findsister;

import android.app.Application;

public class FindSisterApp extends Application {

    /**
     * Holds no state of its own; it is a shared handle whose methods forward to the static fields
     * of this class.
     */
    public static final AppStateHolder stateAccess = new AppStateHolder();

    public static boolean firstLaunch;
    public static final boolean checkFirstLaunch() {
        return stateAccess.isFirstLaunch();
    }
    public static final boolean isFirstLaunch() {
        return firstLaunch;
    }
    public static final void setFirstLaunch(boolean firstLaunch) {
        FindSisterApp.firstLaunch = firstLaunch;
    }

    public static boolean internalJump;
    public static final boolean isInternalJump() {
        return internalJump;
    }
    public static final void setInternalJump(boolean internalJump) {
        FindSisterApp.internalJump = internalJump;
    }

    /** Set once MainActivity is being created. */
    public static boolean mainCreated;

    /**
     * Stays -1 until the first activity pause. A resume before that gives a useTime close to the
     * current epoch time, but no hot launch is pending then, so nothing is logged.
     */
    public static long lastPauseTime = -1L;
    public static final long getLastPauseTime() {
        return lastPauseTime;
    }
    public static final void setLastPauseTime(long lastPauseTime) {
        FindSisterApp.lastPauseTime = lastPauseTime;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册生命周期监听
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    public static final class AppStateHolder {
        public AppStateHolder() {
        }
        public final boolean isFirstLaunch() {
            return FindSisterApp.isFirstLaunch();
        }
        public final void setFirstLaunch(boolean firstLaunch) {
            FindSisterApp.setFirstLaunch(firstLaunch);
        }
        public final boolean isInternalJump() {
            return FindSisterApp.isInternalJump();
        }
        public final void setInternalJump(boolean internalJump) {
            FindSisterApp.setInternalJump(internalJump);
        }
        public final void setMainCreated(boolean mainCreated) {
            FindSisterApp.mainCreated = mainCreated;
        }
    }

}
