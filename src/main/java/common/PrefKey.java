package common;

import androidx.annotation.NonNull;

import com.tjbaobao.framework.utils.SharedPreferencesHelper;

import java.util.Locale;

/**
 * The game screen's saved values, each under its name in lower case (IS_REMOVE_AD is
 * "is_remove_ad", which the launcher reads to skip the splash ad).
 */
public enum PrefKey {
    IS_REMOVE_AD,
    GIFT_HISTORY,
    CDK_HISTORY,
    POLICY_RESULT,
    IS_SHOW_POLICY;

    private String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public void putBoolean(boolean value) {
        SharedPreferencesHelper.prefs().edit().putBoolean(key(), value).apply();
    }

    /**
     * Empty when nothing was saved yet.
     */
    @NonNull
    public String getString() {
        return SharedPreferencesHelper.prefs().getString(key(), "");
    }

    public void putString(@NonNull String value) {
        SharedPreferencesHelper.prefs().edit().putString(key(), value).apply();
    }
}
