package com.ixtafen.feedback.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows which of the main page's two steps is current: 1 choosing the type, 2 the form.
 */
public class FeedbackIndicator extends AppCompatTextView {

    public FeedbackIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCurrentState(1);
    }

    public void setCurrentState(int state) {
        setText(state + " / 2");
    }
}
