/*
 * Shows a feedback page driven by a controller the caller supplies, whereas FeedbackDialog builds
 * its own. onCreate sets the layout, wraps it in a FeedbackPageController, then pads and sizes the
 * window. It uses the same margin and width rules as the other feedback dialogs, including the
 * landscape width override, but has no height cap or full-screen branch. However the dialog
 * closes, its dismiss listener submits the page.
 */
package app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackPageController;

import feedback.FeedbackDialogController;
import feedback.FeedbackUtils;

public class FeedbackPanelDialog extends Dialog implements DialogInterface.OnDismissListener {

    public final FeedbackDialogController presenter;
    public FeedbackPageController feedbackView;
    public final FeedbackDialogs.DialogConfig config;

    public FeedbackPanelDialog(@NonNull Context context, @NonNull FeedbackDialogController presenter, @NonNull FeedbackDialogs.DialogConfig config) {
        super(context, config.theme);
        this.presenter = presenter;
        this.config = config;
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_panel_dialog);
        // Built right after the layout and before the window check, so feedbackView exists for
        // onDismiss even when sizing is skipped.
        feedbackView = new FeedbackPageController(this, presenter);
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
        // The layout params are available here because setContentView attached the content. The
        // height is forced to WRAP_CONTENT whatever the layout file sets.
        ViewGroup.LayoutParams params = dialogContentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogContentView.setLayoutParams(params);

        int dlgWidthCal;
        if (!isTablet) {
            dlgWidthCal = Math.min(320, (int) (290 + margins.left + margins.right));
        } else {
            dlgWidthCal = Math.min(380, (int) (350 + margins.left + margins.right));
        }

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape overrides the phone/tablet width: margins of 15 and 15 give 430, which is
            // capped to 420 dp.
            dlgWidthCal = Math.min(420, (int) (400 + margins.left + margins.right));
        }

        window.setLayout(FeedbackUtils.dpToPx(getContext(), dlgWidthCal), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        feedbackView.submit();
    }
}
