/*
 * Static entry points for building feedback dialogs on a FragmentActivity. createDialog is the
 * core. When FeedbackManager reports it is ready, it first shows a FeedbackActionDialog whose
 * click callback opens the full dialog through showDialog; otherwise it shows a FeedbackDialog at
 * once. Both paths attach a lifecycle fragment found or added by getLifecycleFragment. The shorter
 * factories only fill in default strings and pass a null config and callback.
 */
package app.feedback;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;

import java.util.Map;
import java.util.Objects;

import feedback.FeedbackManager;

public final class FeedbackDialogs {

    public static void showDialog(
            FragmentActivity activity,
            @NonNull String title,
            @NonNull String buttonsText,
            @Nullable String negativeText,
            DialogConfig config,
            ResultCallback listener,
            View view) {
        // Nothing is shown while the activity is finishing or destroyed, which may be its state by
        // the time the action dialog's click callback runs.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Arguments are positional: buttonsText fills the dialog's message slot and
            // negativeText fills its button text.
            Dialog dialog = new FeedbackDialog(
                    activity,
                    title,
                    buttonsText,
                    negativeText,
                    config,
                    getLifecycleFragment(activity),
                    listener
            );
            dialog.show();
        }
    }

    @NonNull
    public static FeedbackLifecycleFragment getLifecycleFragment(@NonNull FragmentActivity activity) {
        FeedbackLifecycleFragment lifecycleFragment = null;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // If several lifecycle fragments are attached, the last one listed is used.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof FeedbackLifecycleFragment) {
                lifecycleFragment = ((FeedbackLifecycleFragment) fragment);
            }
        }

        if (lifecycleFragment == null) {
            lifecycleFragment = FeedbackLifecycleFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. The commit runs asynchronously, so the fragment may not be listed yet
            // right after this call.
            fragmentManager.beginTransaction()
                    .add(lifecycleFragment, "FeedbackLifecycle")
                    .commitAllowingStateLoss();
        }
        return lifecycleFragment;
    }

    public static Dialog createDefaultDialog(@NonNull FragmentActivity fragmentActivity, @NonNull String message) {
        // The message argument becomes the title, and default strings fill the text and the
        // button.
        return createDialogWithButtons(fragmentActivity, message, fragmentActivity.getString(R.string.feedback_default_message), fragmentActivity.getString(R.string.feedback_default_button));
    }

    public static Dialog createDialogWithTitle(@NonNull FragmentActivity activity, @NonNull String title, @NonNull String message) {
        return createDialogWithButtons(activity, title, message, activity.getString(R.string.feedback_default_button));
    }

    public static Dialog createDialogWithButtons(
            @NonNull FragmentActivity activity, @NonNull String message, @NonNull String buttons, @NonNull String request) {
        return createDialog(activity, message, buttons, request, null, null);
    }

    public static Dialog createDialog(
            @NonNull FragmentActivity activity,
            @NonNull String title,
            @NonNull String buttonsText,
            @NonNull String negativeText,
            @Nullable DialogConfig config,
            @Nullable ResultCallback callback) {
        Objects.requireNonNull(activity, "Activity must be non-null.");
        // A null config becomes the defaults: zero margins, the feedback theme, and no background.
        if (config == null) {
            config = new DialogConfig();
        }

        Objects.requireNonNull(title);
        Objects.requireNonNull(buttonsText);
        if (FeedbackManager.getInstance().isReady()) {
            // Copied into a local that is never reassigned, because config is reassigned above and
            // a lambda may only capture effectively final variables.
            DialogConfig dialogConfig = config;
            FeedbackActionDialog dialog = new FeedbackActionDialog(
                    activity,
                    config,
                    view -> showDialog(activity, title, buttonsText, negativeText, dialogConfig, callback, view)
            );
            dialog.show();
            return dialog;
        } else {
            FeedbackDialog dialog = new FeedbackDialog(
                    activity,
                    title,
                    buttonsText,
                    negativeText,
                    config,
                    getLifecycleFragment(activity),
                    callback
            );
            dialog.show();
            return dialog;
        }
    }

    public static final class DialogConfig {
        public final Margins portraitMargins;
        public final Margins landscapeMargins;
        @Nullable
        public Map<String, Object> extras;
        public @StyleRes
        int theme;
        public boolean showBackground;

        /**
         * The Margins references are final, but their sides are public floats, so callers adjust
         * them in place; float defaults start every side at 0.
         */
        public DialogConfig() {
            portraitMargins = new Margins();
            landscapeMargins = new Margins();
            extras = null;
            theme = R.style.FeedbackDialogTheme;
            showBackground = false;
        }

        @Nullable
        public Map<String, Object> getExtras() {
            return extras;
        }
    }

    public interface ResultCallback {

        void onResult(int flag);
    }
}
