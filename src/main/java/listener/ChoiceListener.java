package listener;

import com.ixtafen.questionnaire.choice.Choice;

/**
 * Asked before a choice changes its checked state; false rejects the change.
 */
public interface ChoiceListener {

    boolean onChoiceChanged(Choice choice, boolean checked);
}
