// Not a TopOn class: the shared part of this stand-in's ads. A load finishes on the next turn of
// the main looper (failing while ATSDK says so); a full-screen ad shows an empty view with a close
// control on top of the activity, and tapping the view counts as a click.
package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAd {
    /** How long a full-screen stand-in ad plays before it ends by itself. */
    public static final long PLAY_MILLIS = 3000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final String placementId;
    private boolean loading;
    private boolean ready;
    private View shown;
    private Runnable onClose;

    public StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public interface LoadResult {
        void onLoaded();

        void onFailed(AdError error);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load(LoadResult result) {
        loading = true;
        handler.post(() -> {
            loading = false;
            String error = ATSDK.loadError();
            ready = error == null;
            if (ready) result.onLoaded();
            else result.onFailed(new AdError(error));
        });
    }

    /** Shows the loaded ad over the activity (or in container); false when none is loaded. */
    public boolean show(Activity activity, ViewGroup container, String label, Runnable onClick, Runnable onClose) {
        if (!ready || activity == null) return false;
        ready = false;
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setContentDescription(label + " " + placementId);
        view.setOnClickListener(v -> onClick.run());
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> close());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (container != null) container.addView(view, params);
        else activity.addContentView(view, params);
        shown = view;
        this.onClose = onClose;
        return true;
    }

    /** After PLAY_MILLIS, unless the user closed it first, runs atEnd and closes the ad. */
    public void playThenClose(Runnable atEnd) {
        View playing = shown;
        handler.postDelayed(() -> {
            if (shown != playing || playing == null) return;
            atEnd.run();
            close();
        }, PLAY_MILLIS);
    }

    /** Removes the shown view and reports the close, once. */
    public void close() {
        View view = shown;
        if (view == null) return;
        shown = null;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        onClose.run();
    }
}
