/*
 * The feedback dialog is driven from the game screen. Before each test, FeedbackManager and the
 * loopback route are reset, the app id, secret and reasons from /dev/feedback.json are registered
 * with FeedbackRoute, and MainActivity is started. Game message 1074 or 1006 is then sent through
 * GameUtils.msgCallback by reflection. The tests click through the reason pages and check the
 * fields and files the server received, the toasts shown, and which dialog is latest. Sending and
 * fetching finish outside the main looper's control, so waitFor alternates idling the looper with
 * real sleeps until a condition holds.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtafen.android.feedback.R;
import com.ixtafen.tj.findsister.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dev.AppRunner;
import feedback.FeedbackManager;
import loopback.FeedbackRoute;

/**
 * Game messages 1074 and 1006 open the feedback dialog on the game screen; its reasons come from
 * the feedback server (the loopback stand-in, given the reason list of src/test/resources/dev).
 */
@RunWith(AppRunner.class)
public class FeedbackDialogTest {
    /**
     * The game screen is built anew for each test; its cache dir holds the picked image.
     */
    private MainActivity game;

    @Before
    public void startGameWithServerReasons() throws Exception {
        // a new process: no reasons fetched and no draft kept yet
        FeedbackManager.getInstance().getItems().clear();
        // FeedbackManager is a shared instance, so fetched reasons, config and the kept draft
        // would otherwise carry over between tests.
        FeedbackManager.getInstance().clearConfig();
        FeedbackManager.getInstance().draftText = null;
        // The route's received list is emptied here, so each test counts only its own submissions.
        FeedbackRoute.clear();
        try (InputStream in = getClass().getResourceAsStream("/dev/feedback.json")) {
            // Only the ixtafen_app entry is read: its secret, and its reasons array passed on as a
            // JSON string.
            JSONObject app = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("ixtafen_app");
            // The route refuses requests for this app when the secret differs, as
            // aServerErrorShowsTheFailure relies on.
            FeedbackRoute.putApp("ixtafen_app", app.getString("secret"), app.getJSONArray("reasons").toString());
        }
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This runs what MainActivity posted during setup before any message arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheServerReasonsAndSendsALeafReasonFromTheFinishPage() throws Exception {
        Dialog dialog = openFeedback(1074);
        // The four labels come from the server's reasons, in their order.
        assertEquals("Game problem", text(dialog, R.id.feedback_option_1));
        assertEquals("I like the game", text(dialog, R.id.feedback_option_2));
        assertEquals("Purchases and contact", text(dialog, R.id.feedback_option_3));
        assertEquals("Something else", text(dialog, R.id.feedback_option_4));

        // Option 2 is a leaf reason: it leads straight to the finish page with the send button
        // R.id.i.
        dialog.findViewById(R.id.feedback_option_2).performClick();
        Button send = waitForView(dialog, R.id.i);
        send.performClick();
        // The submission is recorded by the loopback server, not on the main looper, hence the
        // wait.
        waitFor(() -> FeedbackRoute.received.size() == 1);
        FeedbackRoute.Submission sent = FeedbackRoute.received.get(0);
        assertEquals("suggestion", sent.fields.get("feedback_type_id"));
        assertEquals("ixtafen_app", sent.fields.get("app_id"));
        assertEquals("2.0.0", sent.fields.get("app_version"));
        // a leaf reason is not detailed: no description, contact or files
        assertFalse(sent.fields.containsKey("feedback_desc"));
        assertTrue(sent.files.isEmpty());
        // the dialog shows its success and closes
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void aReasonWithInputNeedsItsDescriptionAndSendsThePickedImage() throws Exception {
        Dialog dialog = openFeedback(1006);
        // Option 1 has sub-reasons, listed as TextViews in feedback_content_group; the first one
        // is Crash.
        dialog.findViewById(R.id.feedback_option_1).performClick();
        ViewGroup scenes = waitForView(dialog, R.id.feedback_content_group);
        assertEquals("Crash", ((TextView) scenes.getChildAt(0)).getText().toString());
        scenes.getChildAt(0).performClick();
        // This gives the page change 300 ms of looper time before the input layout is checked.
        run(300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedback_custom_submit_layout).getVisibility());

        // R.id.J with an empty description only shows a toast; the send button R.id.i is never
        // added.
        dialog.findViewById(R.id.J).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertNull(dialog.findViewById(R.id.i));

        ((EditText) dialog.findViewById(R.id.feedback_title_input)).setText("The game closes on level 3");
        ((EditText) dialog.findViewById(R.id.feedback_contact_input)).setText("player@example.com");
        // A 40 by 30 PNG is written to the cache dir so the picker can be answered with a file Uri
        // to it.
        File picture = new File(game.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // R.id.B starts a GET_CONTENT picker for a result; nothing answers it until receiveResult
        // below.
        dialog.findViewById(R.id.B).performClick();
        Intent picker = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // R.id.C turns visible once the picked image has been taken in.
        waitFor(() -> dialog.findViewById(R.id.C).getVisibility() == View.VISIBLE);

        dialog.findViewById(R.id.J).performClick();
        waitForView(dialog, R.id.i).performClick();
        waitFor(() -> FeedbackRoute.received.size() == 1);
        FeedbackRoute.Submission sent = FeedbackRoute.received.get(0);
        assertEquals("crash", sent.fields.get("feedback_type_id"));
        assertEquals("The game closes on level 3", sent.fields.get("feedback_desc"));
        assertEquals("player@example.com", sent.fields.get("contact"));
        assertEquals(1, sent.files.size());
        byte[] image = sent.files.values().iterator().next();
        // Bytes 1 to 3 of any PNG file are the ASCII letters PNG, so the upload holds the image
        // data itself.
        assertEquals("PNG", new String(image, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void theContactReasonOpensThePanel() throws Exception {
        Dialog dialog = openFeedback(1074);
        // Option 3 opens no page in this dialog: it closes it and shows a FeedbackPanelDialog
        // instead.
        dialog.findViewById(R.id.feedback_option_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof FeedbackPanelDialog);
        assertTrue(panel.isShowing());
        assertFalse(dialog.isShowing());

        // R.id.d on the panel makes section R.id.k visible, whose title R.id.P is checked.
        panel.findViewById(R.id.d).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.k).getVisibility());
        assertEquals("详细描述", text(panel, R.id.P));
    }

    @Test
    public void aServerErrorShowsTheFailure() throws Exception {
        // With a secret the route cannot match, the submission is refused and nothing is recorded.
        FeedbackRoute.secrets.put("ixtafen_app", "another secret");
        Dialog dialog = openFeedback(1074);
        dialog.findViewById(R.id.feedback_option_2).performClick();
        Button send = waitForView(dialog, R.id.i);
        send.performClick();
        waitFor(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FeedbackRoute.received.isEmpty());
        // the send button comes back for another try
        waitFor(() -> send.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aKeptDraftFirstShowsTheActionDialog() throws Exception {
        Dialog dialog = openFeedback(1074);
        // Option 4 takes free text; closing with R.id.a while text is entered keeps it as the
        // draft.
        dialog.findViewById(R.id.feedback_option_4).performClick();
        EditText description = waitForView(dialog, R.id.feedback_title_input);
        description.setText("Please add more levels");
        dialog.findViewById(R.id.a).performClick();
        assertFalse(dialog.isShowing());

        // With a draft kept, the same message shows FeedbackActionDialog first, and its cancel
        // button reopens FeedbackDialog with the draft filled in.
        gameMessage(1074);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog action = ShadowDialog.getLatestDialog();
        assertTrue(action instanceof FeedbackActionDialog);
        action.findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened instanceof FeedbackDialog);
        assertEquals("Please add more levels", text(reopened, R.id.feedback_title_input));
    }

    /**
     * This returns only once the latest dialog is a FeedbackDialog with its first option visible,
     * that is, with reasons shown.
     */
    private Dialog openFeedback(int message) throws ReflectiveOperationException {
        gameMessage(message);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedbackDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.feedback_option_1).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    /** A game message without payload, in through the engine's entry (GameUtils.msgCallback). */
    private static void gameMessage(int id) throws ReflectiveOperationException {
        // It uses the same arguments as AdsGame.message: the id, 0, no buffer and type byte 3.
        Method entry = Class.forName("com.ew.unity.android.GameUtils")
                .getDeclaredMethod("msgCallback", int.class, int.class, ByteBuffer.class, byte.class);
        entry.setAccessible(true);
        entry.invoke(null, id, 0, null, (byte) 3);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The view is returned cast to the caller's type, so a wrong type fails at the caller with
     * ClassCastException.
     */
    private static <T extends View> T waitForView(Dialog dialog, int id) {
        waitFor(() -> dialog.findViewById(id) != null);
        return dialog.findViewById(id);
    }

    /** Runs the main looper while the feedback worker and the server do their part. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds of 20 ms looper time plus a 20 ms sleep gives about 5 s of each before
        // the assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            run(20);
            try {
                // The real sleep gives other threads time to run, which idling the looper alone
                // does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * This advances the main looper's clock by ms and runs every task that falls due within it.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
