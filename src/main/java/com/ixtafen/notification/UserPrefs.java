/*
 * Stores notification settings and token state in the private preferences file
 * ".ew_notification_user". The constructor sets the channel name and id to the application name
 * and the icon to the default drawable, then starts a loader thread that reads any saved channel
 * name and icon. The four channel-name and icon accessors join that thread first; the token,
 * active-time and channel-id methods do not wait. Companion.setToken stores the token and raises
 * the tokenChanged flag, which isTokenChanged reads and clearTokenChanged removes.
 */
package com.ixtafen.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import kotlin.Unit;

public final class UserPrefs {

    public final static Companion Companion = new Companion();
    @NonNull
    private String channelName;
    @NonNull
    private String channelId;
    /**
     * Package-private, and written by the loader thread as well as by setIcon.
     */
    @DrawableRes
    int iconResId;
    @NonNull
    private SharedPreferences pref;
    @NonNull
    private final Thread loader;

    public UserPrefs(@NonNull Context context) {
        this.pref = context.getSharedPreferences(".ew_notification_user", Context.MODE_PRIVATE);

        String applicationName = UtilsKt.getApplicationName(context);
        this.channelName = applicationName;
        this.channelId = applicationName;
        // The default icon holds until the loader replaces it.
        this.iconResId = R.drawable.notification_default_icon;

        // Loads the saved channel name and icon on a background thread; the channel name and icon
        // accessors wait for it
        loader = new Thread(() -> {
            // With no saved name, the current channel id is used, which is the application name
            // from the constructor.
            String channelName = pref.getString("channel_name", getChannelId());
            Objects.requireNonNull(channelName);
            this.channelName = channelName;
            this.iconResId = pref.getInt("channel_icon", R.drawable.notification_default_icon);
            // Falls back to the default icon if the icon resource cannot be resolved
            UtilsKt.safeRun(() -> {
                iconResId = R.drawable.notification_default_icon;
                return Unit.INSTANCE;
            }, () -> {
                context.getResources().getResourceName(iconResId);
                return Unit.INSTANCE;
            });
        });
        loader.start();
    }

    /**
     * join returns at once after the loader has finished; if interrupted, the flag is restored and
     * the method returns without waiting, so callers may still see the constructor defaults.
     */
    private void awaitLoad() {
        try {
            loader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Nullable
    public final String getToken() {
        return this.pref.getString("token", null);
    }

    public final boolean isTokenChanged() {
        return this.pref.getBoolean("tokenChanged", false);
    }

    public final void clearTokenChanged() {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = this.pref.edit();
        editor.remove("tokenChanged");
        editor.apply();
    }

    public final int getInActiveDays() {
        long now = System.currentTimeMillis();
        long lastActiveTime = this.pref.getLong("last_active_time", now);
        // A missing key defaults to now and gives 0; a gap of 129,600,000 ms is 1.5 days, which
        // rounds to 2; a stored time in the future also gives 0.
        return now > lastActiveTime ? Math.round((float)(now - lastActiveTime) / (float)86400_000L) : 0;
    }

    public final void updateActiveTime() {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = this.pref.edit();
        editor.putLong("last_active_time", System.currentTimeMillis());
        editor.apply();
    }

    @NonNull
    public final String getChannelName() {
        awaitLoad();
        return this.channelName;
    }

    public final void setChannelName(@NonNull String name) {
        // Waiting first stops the loader from overwriting the new name later; the name is written
        // only when it differs.
        awaitLoad();
        if (!Objects.equals(this.channelName, name)) {
            this.channelName = name;
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = this.pref.edit();
            editor.putString("channel_name", name);
            editor.apply();
        }
    }

    @DrawableRes
    public final int getIcon() {
        awaitLoad();
        return this.iconResId;
    }

    public final void setIcon(@DrawableRes int iconResId) {
        // Same waiting and change check as setChannelName, so a saved icon never overwrites one
        // set here.
        awaitLoad();
        if (this.iconResId != iconResId) {
            this.iconResId = iconResId;
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = this.pref.edit();
            editor.putInt("channel_icon", iconResId);
            editor.apply();
        }
    }

    @NonNull
    public final String getChannelId() {
        return this.channelId;
    }

    /**
     * Changes only the in-memory value; the channel id is never written to preferences.
     */
    public final void setChannelId(@NonNull String s) {
        this.channelId = s;
    }

    public static final class Companion {
        public static void setToken(@NonNull Context context, @NonNull String token) {
            boolean isValueChangeConfirmed = false;
            SharedPreferences sp = (new UserPrefs(context)).pref;
            String currentToken = sp.getString("token", null);
            // A missing or empty stored token counts as the first one, so setting it raises no
            // flag; replacing a stored "a" with "b" sets tokenChanged, while storing "a" again
            // does not.
            boolean isTokenInit = currentToken == null || currentToken.length() == 0;
            if (!isTokenInit && !Objects.equals(currentToken, token)) {
                isValueChangeConfirmed = true;
            }

            if (isValueChangeConfirmed) {
                @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("tokenChanged", true);
                editor.apply();
            }

            // The token is written on every call, even when it has not changed.
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sp.edit();
            editor.putString("token", token);
            editor.apply();
        }

        private Companion() {
        }
    }
}
