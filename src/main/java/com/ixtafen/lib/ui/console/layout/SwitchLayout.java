/*
 * Labelled switch row that mirrors a boolean through a SwitchCallback. onGet supplies the starting
 * position and onChange receives each toggle. The label comes from the XML android:text attribute
 * or from setName.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.ui.console.R;

public class SwitchLayout extends LinearLayoutCompat {
    public final TextView nameView;
    public final SwitchCompat switchView;

    public SwitchLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.h, this);
        nameView = findViewById(R.id.S);
        switchView = findViewById(R.id.H);

        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            nameView.setText(text);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * The old listener is removed before setChecked, so setting the initial value does not report
     * a change to the previous callback. Only then is the new listener attached. For example, if
     * onGet returns true, the switch shows on and no onChange call is made. Calling this again
     * replaces the earlier callback the same way.
     */
    public void setSwitchCallback(SwitchCallback callback) {
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(callback.onGet());
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            callback.onChange(isChecked);
        });
    }
}
