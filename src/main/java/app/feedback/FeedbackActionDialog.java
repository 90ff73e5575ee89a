/*
 * Shows a two-button prompt where every click dismisses the dialog and then forwards the clicked
 * view to the listener given at construction. The "another" button also clears the FeedbackManager
 * config first. onCreate picks a margin set by device class, turns it into content padding, and
 * sizes the window width from the same margins, so config must be complete before show() is
 * called.
 */
package app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ixtafen.android.feedback.R;

import feedback.FeedbackManager;
import feedback.FeedbackUtils;

public final class FeedbackActionDialog extends Dialog implements View.OnClickListener {
    public final FeedbackDialogs.DialogConfig config;
    public final View.OnClickListener clickListener;

    public FeedbackActionDialog(@NonNull Context context,
                                @NonNull FeedbackDialogs.DialogConfig config,
                                @NonNull View.OnClickListener l) {
        super(context, config.theme);
        this.config = config;
        this.clickListener = l;
        // Touches outside the window leave the dialog open.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Config is cleared before dismissing and forwarding, so the listener already sees the
        // cleared state.
        if (v.getId() == R.id.another_button) {
            FeedbackManager.getInstance().clearConfig();
        }
        dismiss();
        clickListener.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_action_dialog);
        boolean isTablet = FeedbackUtils.isTablet(getContext());
        Margins margins;
        // Phones use portraitMargins and tablets use landscapeMargins, whatever the current
        // orientation.
        if (!isTablet) {
            margins = config.portraitMargins;
        } else {
            margins = config.landscapeMargins;
        }


        ViewGroup vg = findViewById(R.id.dialog_content);
        vg.setPadding(FeedbackUtils.dpToPx(getContext(), margins.left),
                FeedbackUtils.dpToPx(getContext(), margins.top),
                FeedbackUtils.dpToPx(getContext(), margins.right),
                FeedbackUtils.dpToPx(getContext(), margins.bottom));

        View another = findViewById(R.id.another_button);
        another.setOnClickListener(this);

        View cancel = findViewById(R.id.cancel_button);
        cancel.setOnClickListener(this);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        int dlgWidthCal;
        if (!isTablet) {
            // Width in dp is a base plus the side margins, then capped. On a phone, margins of 10
            // and 10 give 290+20 = 310 dp, while 20 and 20 give 330, which is capped to 320.
            dlgWidthCal = Math.min(320, (int) (290 + margins.left + margins.right));
        } else {
            dlgWidthCal = Math.min(380, (int) (350 + margins.left + margins.right));
        }

        window.setLayout(FeedbackUtils.dpToPx(getContext(), dlgWidthCal), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

        // The background view keeps whatever the layout defines unless showBackground is set.
        if (config.showBackground) {
            View bg = findViewById(R.id.dialog_background);
            bg.setBackgroundResource(R.drawable.dialog_background);
            bg.setVisibility(View.VISIBLE);
        }
    }

}
