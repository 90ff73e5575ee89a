/*
 * A tips page shows up to four radio buttons built from FeedbackManager's pending items, plus a
 * free-text input and a submit button. One TipsPageController listens to every button's checked
 * changes and to the input's focus. Each button carries its reason id as a tag. Nothing is bound
 * until a tips controller is registered and pending items exist. Binding runs after inflation and
 * again on release.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import feedback.FeedbackManager;
import feedback.FeedbackUtils;
import feedback.FeedbackView;
import feedback.TipsPageController;

public class FeedbackTipsPage extends RelativeLayout implements FeedbackView<FeedbackTipsPage>{

    public AppCompatRadioButton[] optionButtons;
    public FeedbackAnimView animView;
    public EditText otherInput;
    public Button submitButton;

    public FeedbackTipsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @LayoutRes
    public static int layoutResource() {
        return R.layout.feedback_page_tips;
    }

    @NonNull
    @Override
    public FeedbackTipsPage self() {
        return this;
    }

    @Override
    public void release() {
        bindOptions();
    }

    @NonNull
    public final <T extends View> T requireView(@IdRes int id) {
        View view = findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this View");
        }
        return (T) view;
    }

    /**
     * Returns with no view changes when there is no tips controller or no pending item, so the
     * input and submit button keep their layout visibility.
     */
    public final void bindOptions() {
        FeedbackManager manager = FeedbackManager.getInstance();
        final TipsPageController controller = manager.getTipsController();
        if (controller == null)
            return;
        if (manager.getPendingItems().isEmpty())
            return;
        otherInput.setVisibility(VISIBLE);
        submitButton.setVisibility(VISIBLE);
        otherInput.setOnFocusChangeListener(controller);
        int i = 0;
        for (final FeedbackReason item : manager.getPendingItems()) {
            AppCompatRadioButton optionButton = optionButtons[i];
            optionButton.setVisibility(VISIBLE);
            optionButton.setText(FeedbackUtils.lookupLocalized(controller.tags, item.getDescriptions()));
            optionButton.setOnCheckedChangeListener(controller);
            // All four buttons share one listener, and this tag is what marks which reason each
            // button stands for.
            optionButton.setTag(item.getReasonId());
            // only four option buttons exist
            if (++i >= 4)
                break;
        }
        animView.showActiveState();
    }

    @Override
    public int getLayoutId() {
        return FeedbackTipsPage.layoutResource();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor every field stays null and no binding happens.
        if (isInEditMode())
            return;
        optionButtons = new AppCompatRadioButton[]{
                requireView(R.id.feedback_option_1),
                requireView(R.id.feedback_option_2),
                requireView(R.id.feedback_option_3),
                requireView(R.id.feedback_option_4)
        };
        animView = requireView(R.id.feedback_tips_anim);
        otherInput = requireView(R.id.feedback_other_input);
        submitButton = requireView(R.id.J);
        // Sets the initial animation state before bindOptions, which again chooses the active
        // state only when it binds.
        if (FeedbackManager.getInstance().getPendingItems().isEmpty()) {
            animView.showIdleState();
        } else {
            animView.showActiveState();
        }
        bindOptions();
    }
}
