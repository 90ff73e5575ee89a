package app.core;

import com.tjbaobao.framework.utils.SharedPreferencesHelper;

/**
 * Whether the player bought the removal of ads (PrefKey.IS_REMOVE_AD, saved by the billing
 * callbacks).
 */
public final class AdState {

    private AdState() {
    }

    public static boolean isAdFree() {
        return SharedPreferencesHelper.getValue("is_remove_ad", false);
    }
}
