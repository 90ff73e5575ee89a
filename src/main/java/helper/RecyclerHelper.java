package helper;

import android.view.View;
import android.widget.TextView;

import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.question.Question;

/**
 * The part the recycler question types share: the recycler flag, their title and their layout.
 */
public final class RecyclerHelper {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The question's number and title, as Question shows them.
     */
    public void bindTitle(Question question, TextView titleView) {
        String title = question.getTitle();
        if (title == null && question.getTitleResId() != null) {
            title = titleView.getContext().getString(question.getTitleResId());
        }
        titleView.setText((question.getIndex() + 1) + "." + (title == null ? "" : title));
    }

    /**
     * With the flag off the question's view takes no input.
     */
    public void bindView(View view) {
        view.setEnabled(enabled);
    }

    public void onChoiceSelected(Question question, boolean selected) {
    }

    public int getLayoutResId() {
        return R.layout.item_question;
    }
}
