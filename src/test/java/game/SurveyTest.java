/*
 * Drives the survey the game opens with message 1087 by calling the engine's message entry through
 * reflection and then clicking through the real dialog views on a started MainActivity. Each test
 * opens the survey through openSurvey. Outcomes are read from two places: what UnityPlayer
 * recorded as sent to the game, and the events the two analytics agents collected. choice and text
 * find views inside the dialog, and surveyEvent searches the collected events.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.widget.QuestionnaireProgress;
import com.ixtafen.tj.findsister.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.ExitDialog;
import app.dialog.QuestionnairePagerDialog;
import dev.AppRunner;

/** Game message 1087 opens the player survey on the game screen, one question a page. */
@RunWith(AppRunner.class)
public class SurveyTest {
    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, and idling then runs the
        // work it posted, so the game screen is up before any message arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstQuestionShowsWithItsProgressAndNextWaitsForAnAnswer() throws Exception {
        Dialog survey = openSurvey();
        assertEquals("1/8", text(survey, R.id.title));
        // 125 is one page of eight on a scale of 1000.
        assertEquals(125, ((QuestionnaireProgress) survey.findViewById(R.id.progress)).getProgress());
        assertEquals("1.您的性别是？", text(survey.findViewById(R.id.content), R.id.title));
        // The next button stays hidden, not gone, until a choice is made, and the first click
        // shows it.
        assertEquals(View.INVISIBLE, survey.findViewById(R.id.next).getVisibility());

        choice(survey, 0).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void submittingTellsTheGameAndLogsTheAnswers() throws Exception {
        Dialog survey = openSurvey();
        // Each row holds the choice indexes clicked on one page. Index 0 is recorded as A, 1 as B
        // and so on, so page three's {0, 2} becomes "AC" in target_id.
        int[][] picks = {{1}, {0}, {0, 2}, {1}, {0}, {2}, {3}, {0}};
        for (int page = 0; page < picks.length; page++) {
            for (int index : picks[page]) {
                choice(survey, index).performClick();
            }
            // On the fifth page, index 7 is an EditText, and its text is logged under "5th" in the
            // "other" field.
            if (page == 4) {
                ((EditText) choice(survey, 7)).setText("Hidden pictures");
            }
            // The button on the last page carries the submit label in place of next.
            if (page == 7) {
                assertEquals("提交", text(survey, R.id.next));
            }
            survey.findViewById(R.id.next).performClick();
            // Idling after each page lets the dialog move to the next question before the next
            // choices are looked up.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Only the prefix is checked, so any payload after "1 " is accepted. A submit ends with 1
        // and an exit with 0, as the back test shows.
        assertTrue(UnityPlayer.sentToGame().contains("message 1087 1 "));
        assertFalse(survey.isShowing());
        Map<String, Object> event = surveyEvent();
        assertNotNull("no survey event", event);
        assertEquals("submit_survey", event.get("target_key"));
        // The keys are the 1-based page numbers.
        assertEquals("{\"1\":\"B\",\"2\":\"A\",\"3\":\"AC\",\"4\":\"B\",\"5\":\"A\",\"6\":\"C\",\"7\":\"D\",\"8\":\"A\"}", event.get("target_id"));
        // the last page's text field was shown and left empty
        assertEquals("{\"5th\":\"Hidden pictures\",\"8th\":\"\"}", event.get("other"));
    }

    @Test
    public void backShowsTheExitDialogAndExitTellsTheGame() throws Exception {
        Dialog survey = openSurvey();
        // Back on the survey closes it and opens an ExitDialog in its place, so the latest dialog
        // is the exit one.
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        assertFalse(survey.isShowing());

        exit.findViewById(R.id.exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.sentToGame().contains("message 1087 0 "));
        assertFalse(exit.isShowing());
    }

    private static Dialog openSurvey() throws ReflectiveOperationException {
        // in through the engine's entry, as the game sends it
        Method entry = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        // msgCallback is not public, so it can only be called after setAccessible. The null
        // receiver works because the method is static.
        entry.setAccessible(true);
        // The message carries no data buffer here.
        entry.invoke(null, 1087, 0, null, (byte) 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the dialog waits on the main looper, so it shows only after the idle above.
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(survey instanceof QuestionnairePagerDialog);
        assertTrue(survey.isShowing());
        return survey;
    }

    /** The choice at index on the current page, scrolled into view. */
    private static View choice(Dialog survey, int index) {
        RecyclerView choices = survey.findViewById(R.id.content).findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        // Scrolling and idling first make sure later indexes, such as 7, are bound.
        choices.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        return choices.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(Object parent, int id) {
        // Dialog and View share no type that declares findViewById, so the parent is cast by kind.
        // Any other type throws ClassCastException.
        View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The "survey" event as the analytics SDKs got it. */
    private static Map<String, Object> surveyEvent() {
        // The events are copied into a new list so that addAll does not grow MobclickAgent's own
        // list. Umeng's events come first, so its "survey" entry wins if both agents have one. The
        // method returns null when neither agent has one.
        List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>(MobclickAgent.events);
        events.addAll(YFDataAgent.events);
        for (Map.Entry<String, Map<String, Object>> event : events) {
            if (event.getKey().equals("survey")) {
                return event.getValue();
            }
        }
        return null;
    }
}
