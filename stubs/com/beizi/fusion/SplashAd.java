// Stand-in for Beizi's com.beizi.fusion.SplashAd: loads on the next turn of the main looper (error
// code 1 before BeiZis.init), shows an empty view in the container for five one-second ticks, then
// closes; cancel removes it without a close.
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String slotId;
    private final AdListener listener;
    private View shown;

    /**
     * skipView and timeoutMillis are ignored here, so a load never times out and no custom skip
     * view is shown, unlike Beizi, which uses both.
     */
    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        handler.post(() -> {
            if (BeiZis.appId == null) listener.onAdFailedToLoad(1);
            else listener.onAdLoaded();
        });
    }

    public void show(ViewGroup container) {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setContentDescription("beizi splash " + slotId);
        view.setOnClickListener(v -> listener.onAdClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown = view;
        listener.onAdShown();
        tick(view, 5);
    }

    private void tick(View view, int secondsLeft) {
        if (shown != view) return;
        if (secondsLeft == 0) {
            remove();
            listener.onAdClosed();
            return;
        }
        listener.onAdTick(secondsLeft * 1000L);
        handler.postDelayed(() -> tick(view, secondsLeft - 1), 1000);
    }

    public void cancel(Context context) {
        remove();
    }

    private void remove() {
        View view = shown;
        shown = null;
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
