package com.ixtafen.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The feedback pages' status mark: one solid colour per state, grey idle (no reasons yet), blue
 * active, amber while sending, green sent, red failed.
 */
public class FeedbackAnimView extends View {

    public FeedbackAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showIdleState() {
        setBackgroundColor(Color.GRAY);
    }

    public void showActiveState() {
        setBackgroundColor(0xFF2196F3);
    }

    public void startLoading() {
        setBackgroundColor(0xFFFFB300);
    }

    public void showSuccess() {
        setBackgroundColor(0xFF43A047);
    }

    public void showFailure() {
        setBackgroundColor(Color.RED);
    }
}
