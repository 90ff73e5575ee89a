package com.ixtafen.feedback.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that stays checked once chosen; the checked state shows as the selected state of its
 * background.
 */
public class CheckedButton extends AppCompatButton {

    public boolean checked;

    public CheckedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
