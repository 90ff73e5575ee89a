package feedback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Slides a view sideways to a position: 1 its place, 2 off to the right, 3 off to the left. A view
 * that leaves its place ends invisible; a hidden view coming back to its place enters from where
 * it left, or from the right the first time.
 */
public final class ViewAnimator {

    public static void slideIn(@NonNull View view, short position, int duration) {
        slideOut(view, position, duration, null);
    }

    public static void slideOut(@NonNull View view, short position, int duration, @Nullable Runnable endAction) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        float target = position == 2 ? width : position == 3 ? -width : 0f;
        if (view.getVisibility() != View.VISIBLE && view.getTranslationX() == 0f) {
            view.setTranslationX(width);
        }
        view.setVisibility(View.VISIBLE);
        view.animate().cancel();
        view.animate().translationX(target).setDuration(duration).withEndAction(() -> {
            if (target != 0f) {
                view.setVisibility(View.INVISIBLE);
            }
            if (endAction != null) {
                endAction.run();
            }
        });
    }
}
