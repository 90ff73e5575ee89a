/*
 * A page in the feedback flow that shows a finish button and an animation view, both inflated from
 * its layout resource. The two fields stay null until onFinishInflate looks them up. Their getters
 * throw NullPointerException with a hint if they are called earlier. release does nothing here.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.util.Objects;

import feedback.FeedbackView;

public class FeedbackFinishPage extends RelativeLayout implements FeedbackView<FeedbackFinishPage> {
  public FeedbackAnimView animView;
  public Button finishButton;

  public FeedbackFinishPage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @LayoutRes
  public static int layoutResource() {
    return R.layout.feedback_page_finish;
  }

  @NonNull
  @Override
  public FeedbackFinishPage self() {
    return this;
  }

  @Override
  public void release() {

  }

  /**
   * Searches this view and its descendants for the id and throws NullPointerException when nothing
   * matches. The cast to T is unchecked, so asking for the wrong type fails later with
   * ClassCastException at the caller's assignment.
   */
  @NonNull
  public final <T extends View> T requireView(@IdRes int id) {
    View view = findViewById(id);
    Objects.requireNonNull(view, "View is null");
    return (T) view;
  }

  @NonNull
  public FeedbackAnimView getAnimView() {
    return Objects.requireNonNull(animView, "Call must be after onFinishInflate.");
  }

  @NonNull
  public Button getFinishButton() {
    return Objects.requireNonNull(finishButton, "Call must be after onFinishInflate.");
  }

  @Override
  public int getLayoutId() {
    return FeedbackFinishPage.layoutResource();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Both lookups need the inflated children, which is why they run after
    // super.onFinishInflate().
    finishButton = requireView(R.id.i);
    animView = requireView(R.id.feedback_finish_anim);
  }
}
