/*
 * Tag view that shows a state through its background drawable. Its text comes from the XML
 * android:text attribute or from setText, and it carries a message string for MessageHolder. There
 * is no one-argument constructor, so it is built from XML or with an attribute set passed in.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

import state.MessageHolder;

public class StateTagLayout extends LinearLayoutCompat implements MessageHolder {
    public final TextView tagView;
    /**
     * Returned by getMsg and changed only by setMsg or direct assignment; it has no effect on what
     * the tag shows.
     */
    public String msg;

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.f, this);
        tagView = findViewById(R.id.V);
        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            tagView.setText(text);
        }
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Codes 1 to 4 each pick their own background drawable. Code 0, and any other value, matches
     * no case and keeps whatever background the tag already has.
     */
    public void setState(int state) {
        switch (state) {
            case 3:
                tagView.setBackgroundResource(R.drawable.f);
                break;
            case 4:
                tagView.setBackgroundResource(R.drawable.i);
                break;
            case 2:
                tagView.setBackgroundResource(R.drawable.g);
                break;
            case 1:
                tagView.setBackgroundResource(R.drawable.h);
                break;
        }
    }

    public void setText(String text) {
        tagView.setText(text);
    }
}
