/*
 * Row view for a check list. It inflates its own layout and keeps references to a title text, a
 * tag text and a state icon. Each setter pushes its value straight into one of those child views,
 * and CheckListActivity's adapter calls all three setters on every bind.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class CheckListLayout extends LinearLayoutCompat {
    public final TextView titleView;
    public final TextView tagView;
    public final ImageView stateIcon;

    public CheckListLayout(@NonNull Context context) {
        this(context, null);
    }

    public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this view. The
        // findViewById calls below can only find them after this line has run.
        inflate(context, R.layout.c, this);
        titleView = findViewById(R.id.W);
        tagView = findViewById(R.id.Q);
        stateIcon = findViewById(R.id.h);
    }

    public void setEventName(String tag) {
        tagView.setText(tag);
    }

    /**
     * Only 0 and 1 have their own drawables; every other value, such as 2 or a negative, falls
     * through to the third drawable. The icon's background is set here, not its image.
     */
    public void setState(int state) {
        if (state == 0) {
            stateIcon.setBackgroundResource(R.drawable.b);
        } else if (state == 1) {
            stateIcon.setBackgroundResource(R.drawable.d);
        } else {
            stateIcon.setBackgroundResource(R.drawable.c);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
