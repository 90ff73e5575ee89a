/*
 * Main feedback dialog: it lays out a themed window, then creates a FeedbackDialogController in
 * onCreate and hands it the title, message, button text, lifecycle fragment, config and callback.
 * Sizing follows the same margin rules as the other feedback dialogs. An extra landscape branch
 * widens the window and either caps its height or flags a full-screen format for the controller.
 * However the dialog is dismissed, its own dismiss listener releases that controller.
 */
package app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;

import feedback.FeedbackDialogController;
import feedback.FeedbackUtils;

public final class FeedbackDialog extends Dialog implements DialogInterface.OnDismissListener {
    public final FeedbackDialogs.DialogConfig config;
    public final String title;
    public final String message;
    /**
     * Not final because it is created in onCreate, after the window is checked; it stays null
     * until the dialog is first created.
     */
    public FeedbackDialogController presenter;
    public final String buttonText;
    public final FeedbackLifecycleFragment lifecycleFragment;
    public final FeedbackDialogs.ResultCallback listener;

    public FeedbackDialog(
            @NonNull Context context,
            @NonNull String title,
            @NonNull String message,
            @NonNull String buttonText,
            @NonNull FeedbackDialogs.DialogConfig config,
            @NonNull FeedbackLifecycleFragment lifecycleFragment,
            @Nullable FeedbackDialogs.ResultCallback listener) {
        super(context, config.theme);
        this.config = config;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.lifecycleFragment = lifecycleFragment;
        this.listener = listener;

        setCanceledOnTouchOutside(false);
        // Registers itself so onDismiss runs whenever the dialog closes. A later
        // setOnDismissListener call by a caller would replace this and skip releasing the
        // controller.
        setOnDismissListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content must be set before the findViewById calls below and before building the
        // controller, which receives this dialog.
        setContentView(R.layout.feedback_dialog);
        Window window = getWindow();
        if (window == null) {
            return;
        }

        boolean isTablet = FeedbackUtils.isTablet(getContext());
        Margins margins;
        if (!isTablet) {
            margins = config.portraitMargins;
        } else {
            margins = config.landscapeMargins;
        }

        ViewGroup dialogContentView = findViewById(R.id.dialog_content);
        dialogContentView.setPadding(FeedbackUtils.dpToPx(getContext(), margins.left),
                FeedbackUtils.dpToPx(getContext(), margins.top),
                FeedbackUtils.dpToPx(getContext(), margins.right),
                FeedbackUtils.dpToPx(getContext(), margins.bottom));

        int dlgWidthCal;
        if (!isTablet) {
            dlgWidthCal = Math.min(320, (int) (290 + margins.left + margins.right));
        } else {
            dlgWidthCal = Math.min(380, (int) (350 + margins.left + margins.right));
        }

        // In landscape, short screens get the full-screen layout; taller ones cap the dialog height
        int dlgHeightCal = WindowManager.LayoutParams.WRAP_CONTENT;
        boolean isFullScreenFormat = false;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape replaces the phone/tablet width: margins of 10 and 10 give 400+20 = 420
            // dp, which is the cap.
            dlgWidthCal = Math.min(420, (int) (400 + margins.left + margins.right));
            int height = FeedbackUtils.getDisplayHeight(window);
            // The threshold is in pixels, so it compares directly with the display height and can
            // be used as the window height as is.
            int NARROW_SCREEN_THRESHOLD = FeedbackUtils.dpToPx(getContext(), 420);
            if (height <= NARROW_SCREEN_THRESHOLD) {
                isFullScreenFormat = true;
            }
            // Example: if the threshold comes to 840 px, a 720 px display gets the full-screen
            // flag and WRAP_CONTENT height. A 1080 px display keeps the flag false and gets a
            // fixed height of 840 px.
            if (height > NARROW_SCREEN_THRESHOLD) {
                dlgHeightCal = NARROW_SCREEN_THRESHOLD;
            }
        }

        presenter = new FeedbackDialogController(this,
                title, message, buttonText,
                lifecycleFragment,
                config,
                listener,
                isFullScreenFormat);

        // Only the width goes through dpToPx; dlgHeightCal is already in pixels or is the
        // WRAP_CONTENT constant.
        window.setLayout(FeedbackUtils.dpToPx(getContext(), dlgWidthCal), dlgHeightCal);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (config.showBackground) {
            View bg = findViewById(R.id.dialog_background);
            bg.setBackgroundResource(R.drawable.dialog_background);
            bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        presenter.release();
    }
}
