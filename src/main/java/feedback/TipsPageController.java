/*
 * Handles input on the tips page: a group of option buttons, a free-text field and a submit
 * button, with each choice written into presenter.store. The option buttons behave as a single
 * choice by unchecking the others. Submit is enabled once an option is chosen or the text is
 * non-empty. presenter and currentPage must be assigned before any listener fires, since every
 * handler dereferences them.
 */
package feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackTipsPage;

import java.util.List;

public class TipsPageController implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnFocusChangeListener {

  public FeedbackController presenter;
  public FeedbackView<?> currentPage;
  public boolean hasSelection;
  public List<String> tags;
  public int activeColor;
  public int inactiveColor;

  public void cancel() {
    throw null;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.a) {
      cancel();
      return;
    }

    if (id == R.id.J) {
      FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
      // A text-only submission with no option chosen is filed under the type "others".
      if (presenter.store.getFeedbackTypeId() == null) {
        presenter.store.setFeedbackType("others", true);
      }
      String otherDesc = tipsPage.otherInput.getText().toString();
      // Empty text is stored as null here, unlike afterTextChanged, which stores it as typed.
      presenter.store.setDescription(otherDesc.isEmpty() ? null : otherDesc);
      throw null;
    }
  }

  public void updateSubmitButton() {
    FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
    // Example: with no option chosen and the text "a", the button is enabled; clearing the text
    // disables it again.
    tipsPage.submitButton.setEnabled(hasSelection || tipsPage.otherInput.getText().length() > 0);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    String text = s.toString();
    updateSubmitButton();
    // Every edit overwrites the description, including with an empty string.
    presenter.store.setDescription(text);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecked events return at once, so the setChecked(false) calls below do not re-run the
    // selection logic.
    if (!isChecked) {
      return;
    }
    FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
    // Picking an option moves focus off the text field and hides the keyboard, so the focus
    // listener switches it to the inactive color.
    if (tipsPage.otherInput.isFocused()) {
      tipsPage.otherInput.clearFocus();
      FeedbackUtils.hideKeyboard(tipsPage.otherInput);
    }
    // The button's tag holds the feedback type id and must be a String, or this cast throws
    // ClassCastException.
    String type = (String) buttonView.getTag();
    presenter.store.setFeedbackType(type, true);
    hasSelection = true;
    updateSubmitButton();
    for (CompoundButton button : tipsPage.optionButtons) {
      if (button != buttonView) {
        button.setChecked(false);
      }
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Only EditText views are recolored; focus changes on other views are ignored.
    if (!(v instanceof EditText)) {
      return;
    }
    EditText editText = (EditText) v;
    editText.setTextColor(hasFocus ? activeColor : inactiveColor);
  }
}
