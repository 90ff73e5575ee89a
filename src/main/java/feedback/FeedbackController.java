/*
 * Runs one feedback submission and reports its outcome. showFeedback swaps the send button for a
 * loading animation and hands submit to the FeedbackExecutor as a cancellable FutureTask kept in
 * pendingTask. submit sends the FeedbackRequest through FeedbackApi and posts the success or
 * failure UI back through runOnUiThread; resultCode becomes 0 only when the API reports success.
 * notifyResult cancels pending work and, when the session ends, shuts the executor down and passes
 * resultCode to the listener, so it is meant as the final call.
 */
package feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feedback.FeedbackDialogs;

import com.ixtafen.android.feedback.R;
import sdk.SdkHolder;
import com.ixtafen.feedback.internal.FeedbackApi;
import com.ixtafen.feedback.internal.FeedbackHttpClient;
import com.ixtafen.feedback.internal.FeedbackRequest;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class FeedbackController {

    public final FeedbackDialogs.ResultCallback listener;
    public final FeedbackDialogs.DialogConfig options;
    public final String appKey;
    public final FeedbackExecutor scheduler = new FeedbackExecutor();
    public Future<?> pendingTask;
    /**
     * Capped at 4 entries; the map is insertion-ordered, so adding a fifth key drops the earliest
     * inserted one.
     */
    public final Map<String, Bitmap> bitmapCache = FeedbackUtils.createLruMap(4);

    // 0 表示提交成功
    public int resultCode = 1;

    @NonNull
    public final FeedbackRequest store;
    /**
     * The one HTTP client that every submitFeedback call from this controller goes through.
     */
    @NonNull
    public final FeedbackHttpClient sessionState = new FeedbackHttpClient();

    public FeedbackController(@Nullable FeedbackDialogs.ResultCallback listener, @NonNull FeedbackDialogs.DialogConfig options, @NonNull String appKey, @NonNull FeedbackRequest store) {
        this.listener = listener;
        this.options = options;
        this.appKey = appKey;
        this.store = store;
        // The dialog config's extras are copied into the request here, so any later submission
        // carries them.
        this.store.setExtras(options.getExtras());
    }

    /**
     * Leaves the success animation on screen for 1300 ms before dismiss runs; it is reached only
     * through runOnUiThread.
     */
    private void finishAfterDelay(FeedbackAnimView anim, Runnable dismiss) {
        anim.showSuccess();
        scheduler.postDelayed(1300, dismiss);
    }

    public static void showFailure(FeedbackAnimView anim, Context context) {
        anim.showFailure();
        Toast.makeText(context, R.string.feedback_submit_failed, Toast.LENGTH_SHORT).show();
    }

    public static void restoreButton(Button buttonSend, FeedbackAnimView anim) {
        buttonSend.setVisibility(View.VISIBLE);
        anim.setVisibility(View.INVISIBLE);
    }

    /**
     * A false return and an IOException both fall through to the failure path: failure animation
     * and toast, then after 1200 ms the send button comes back so the user can try again. Success
     * returns early, so the two paths never both run.
     */
    private void submit(boolean isDetailed, Context context, FeedbackAnimView anim, Runnable dismiss, Button buttonSend) {
        try {
            if (FeedbackApi.submitFeedback(sessionState, store, isDetailed,
                    SdkHolder.getDeviceId())) {
                // Read later by notifyResult; it stays 1 unless this line is reached.
                resultCode = 0;
                FeedbackManager.getInstance().clearConfig();
                scheduler.runOnUiThread(() -> finishAfterDelay(anim, dismiss));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        scheduler.runOnUiThread(() -> showFailure(anim, context));
        scheduler.postDelayed(1200, () -> restoreButton(buttonSend, anim));
    }

    /**
     * With endSession false this only cancels the pending submission. Otherwise the manager config
     * is cleared when the request has no type id, is not detailed, or has neither a description
     * nor attachments, and the listener gets resultCode.
     */
    public void notifyResult(boolean endSession) {
        cancelPending();
        if (!endSession) {
            return;
        }
        scheduler.shutdown();
        if (store.getFeedbackTypeId() == null || !store.isDetailed()
                || store.getDescription() == null && store.getAttachments().isEmpty()) {
            FeedbackManager.getInstance().setConfig(null);
        }
        if (listener != null) {
            listener.onResult(resultCode);
        }
    }

    public void cancelPending() {
        if (pendingTask != null) {
            // The field is cleared before cancel, so a second call finds nothing to cancel;
            // cancel(true) may interrupt a submit that is already running.
            Future<?> future = pendingTask;
            pendingTask = null;
            future.cancel(true);
        }
    }

    /**
     * The application context is captured for the later failure toast so the task does not hold
     * the view's own context.
     */
    public void showFeedback(Button buttonSend, FeedbackAnimView anim, Runnable dismiss, boolean isDetailed) {
        buttonSend.setVisibility(View.INVISIBLE);
        anim.setVisibility(View.VISIBLE);
        anim.startLoading();

        Context context = anim.getContext();
        context = context.getApplicationContext();
        // Sampled before the task starts, so whatever the submission does to the request cannot
        // change this decision.
        boolean selectFeedbackType = store.getType() == null;
        Context finalContext = context;
        // The null result turns the Runnable into a FutureTask<Void>; storing it in pendingTask is
        // what lets cancelPending stop it. An earlier task in the field is replaced, not
        // cancelled.
        FutureTask<Void> task = new FutureTask<>(() -> submit(isDetailed, finalContext, anim, dismiss, buttonSend), null);
        pendingTask = task;
        scheduler.execute(task);
        if (selectFeedbackType) {
            FeedbackManager.getInstance().setConfig(null);
        }
    }
}
