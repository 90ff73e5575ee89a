/*
 * Drives a launched game through message 1005 twice. A two-star rating on the rate dialog must
 * close it and bring up a different feedback dialog on top. A five-star rating must instead start
 * a VIEW intent for a market store page and leave no rate dialog on top.
 */
package app.ratedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ixtafen.service.LaunchedGame;

import org.junit.Test;
import org.junit.runner.RunWith;

import dev.AppRunner;

/** The game asks for a rating (message 1005): the rate dialog. */
@RunWith(AppRunner.class)
public class RateDialogTest {
    @Test
    public void lowRatingOpensFeedbackHighRatingTheStore() throws Exception {
        LaunchedGame game = new LaunchedGame();

        game.send("1005", 0, "");
        Dialog rate = game.topDialog();
        assertEquals(RateDialog.class, rate.getClass());
        // The submit button stays invisible until a rating is chosen; setting two stars on the
        // rating bar must reveal it.
        assertEquals(View.INVISIBLE, game.view("submit").getVisibility());
        game.screens.rate("rating_bar", 2);
        assertEquals(View.VISIBLE, game.view("submit").getVisibility());
        game.click("submit");
        assertFalse(rate.isShowing());
        Dialog feedback = game.topDialog();
        assertNotSame(rate, feedback);
        assertTrue(feedback.getClass().getName(), feedback.getClass().getName().contains("feedback"));

        // A second 1005 opens a fresh rate dialog, since the first one was closed by its submit.
        game.send("1005", 0, "");
        game.screens.rate("rating_bar", 5);
        game.click("submit"); // no Play Store here, so no in-app review: the store page instead
        assertTrue(game.printed(), game.printed().contains("act=android.intent.action.VIEW dat=market://details/..."));
        // Two seconds of looper time let the dialog's dismissal run before the top dialog is
        // checked.
        game.run(2000);
        assertFalse(game.topDialog() instanceof RateDialog);
    }
}
