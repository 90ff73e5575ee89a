/*
 * Clickable row that shows a name and an icon. When tapped, it starts the activity whose class was
 * given to setClass, using the context the row was built with.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class PluginLayout extends LinearLayoutCompat {
    public final TextView nameView;
    public final ImageView iconView;

    /**
     * Read when the row is tapped, not at construction, so setClass can be called any time before
     * the first tap.
     */
    public Class<?> targetClass;

    public PluginLayout(@NonNull Context context) {
        this(context, null);
    }

    public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.g, this);
        nameView = findViewById(R.id.S);
        iconView = findViewById(R.id.f);

        // The listener is attached once here. It builds a new explicit Intent on each click from
        // whatever targetClass holds at that moment.
        setOnClickListener(view -> {
            Intent intent = new Intent(context, targetClass);
            context.startActivity(intent);
        });
    }

    public void setClass(Class<?> clazz) {
        this.targetClass = clazz;
    }

    public void setIcon(@DrawableRes int id) {
        // A resource id of 0 means no icon, so the icon the inflated layout already shows is kept.
        if (id != 0) {
            iconView.setImageResource(id);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
