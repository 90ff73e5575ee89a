package com.ixtafen.questionnaire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar showing how far through the questionnaire the current page is.
 */
public class QuestionnaireProgress extends ProgressBar {

    public QuestionnaireProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(1000);
    }

    /**
     * fraction runs from 0 to 1.
     */
    public void setProgress(float fraction) {
        setProgress(Math.round(fraction * getMax()));
    }
}
