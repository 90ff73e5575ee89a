/*
 * Status row with a title, a content line and a state icon. It also carries a message string so it
 * can serve as a MessageHolder. When the row is built from XML, the android:text attribute becomes
 * its title. The message is only stored in a field and never shown; callers read it back through
 * getMsg.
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

import state.MessageHolder;

public class StateItemLayout extends LinearLayoutCompat implements MessageHolder {
    public final TextView titleView;
    public final TextView contentView;
    public final ImageView stateIcon;

    /**
     * Holds the text getMsg returns. It starts null and changes only through setMsg or direct
     * assignment.
     */
    public String msg;

    public StateItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.e, this);
        titleView = findViewById(R.id.W);
        contentView = findViewById(R.id.R);
        stateIcon = findViewById(R.id.h);

        // attrs is null when the row is built in code through the one-argument constructor. In
        // that case the title stays as the layout defines it until setTitle is called.
        if (attrs != null) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            titleView.setText(text);
        }
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Four codes are mapped, 0, 1, 2 and 4, each to its own drawable set as the icon image. Any
     * other value, such as 3, matches no case and leaves the current icon unchanged. Codes 0, 1
     * and 2 use the same drawables CheckListLayout uses for those codes.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                stateIcon.setImageResource(R.drawable.b);
                break;
            case 2:
                stateIcon.setImageResource(R.drawable.c);
                break;
            case 1:
                stateIcon.setImageResource(R.drawable.d);
                break;
            case 4:
                stateIcon.setImageResource(R.drawable.e);
                break;
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
