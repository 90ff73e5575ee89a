/*
 * The first feedback page fills up to four option buttons from FeedbackManager's items and routes
 * each click by the kind of reason. A contact reason hides the dialog controller and opens a
 * separate panel dialog. A leaf reason records the feedback type and shows the finish page. Any
 * other reason opens the main page. Buttons are bound only while a dialog controller is
 * registered, and both inflation and release trigger binding.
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
import androidx.annotation.Nullable;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackAnimView;

import app.feedback.FeedbackPanelDialog;
import feedback.FeedbackDialogController;
import feedback.FeedbackManager;
import feedback.FeedbackUtils;
import feedback.FeedbackView;

public final class FeedbackStartPage extends RelativeLayout implements FeedbackView<FeedbackStartPage> {
  public Button[] optionButtons;
  public FeedbackAnimView animView;

  public FeedbackStartPage(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only the contact and leaf branches record the reason in the store. The main-page branch passes
   * the reason on and gives isInputRequired for both flags.
   */
  public static void handleOptionClick(FeedbackReason item, FeedbackDialogController controller,
                                       View view) {
    if (item.isContactReason()) {
      controller.hide();
      controller.presenter.store
              .setFeedbackType(item.getReasonId(), item.isInputRequired());
      FeedbackPanelDialog dialog = new FeedbackPanelDialog(view.getContext(),
              controller, controller.presenter.options);
      dialog.show();
    } else {
      if (item.isLeaf()) {
        controller.presenter.store
                .setFeedbackType(item.getReasonId(), item.isInputRequired());
        controller.showFinishPage();
      } else {
        controller.showMainPage(item, item.isInputRequired(), item.isInputRequired());
      }
    }
  }

  @LayoutRes
  public static int layoutResource() {
    return R.layout.feedback_page_start;
  }

  @NonNull
  @Override
  public FeedbackStartPage self() {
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
   * Returns without changes when no controller is registered. Items past the fourth are ignored.
   * For example, with six items, buttons 0 to 3 are bound and the loop breaks once i reaches 4.
   * Buttons with no item keep whatever visibility the layout gave them.
   */
  public final void bindOptions() {
    FeedbackManager manager = FeedbackManager.getInstance();
    final FeedbackDialogController controller = manager.getController();
    if (controller == null)
      return;
    int i = 0;
    for (final FeedbackReason item : manager.getItems()) {
      Button optionButton = optionButtons[i];
      optionButton.setVisibility(VISIBLE);
      optionButton.setText(FeedbackUtils.lookupLocalized(controller.tags, item.getDescriptions()));
      optionButton.setOnClickListener(
              v -> handleOptionClick(item, controller, v));
      // only four option buttons exist
      if (++i >= 4)
        break;
    }

    // Only switches to the active state. An empty list leaves the animation as it was.
    if (!manager.getItems().isEmpty())
    animView.showActiveState();
  }

  @Override
  public int getLayoutId() {
    return FeedbackStartPage.layoutResource();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // In the layout editor the fields stay null and nothing is bound.
    if (isInEditMode())
      return;
    optionButtons = new Button[]{
            requireView(R.id.feedback_option_1),
            requireView(R.id.feedback_option_2),
            requireView(R.id.feedback_option_3),
            requireView(R.id.feedback_option_4)
    };
    animView = requireView(R.id.feedback_start_anim);
    // Sets the initial animation state, which bindOptions may switch again straight after.
    if (FeedbackManager.getInstance().getItems().isEmpty()) {
      animView.showIdleState();
    } else {
      animView.showActiveState();
    }
    bindOptions();
  }
}
