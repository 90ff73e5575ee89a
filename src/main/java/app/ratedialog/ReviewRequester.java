/*
 * Asks Google Play for an in-app review flow and launches it once the request succeeds. If the
 * request fails, it logs the exception and sends the user to the app's store page through
 * RateHelper.openAppStore.
 */
package app.ratedialog;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixtafen.lib.log.IxtafenLog;

/** Google Play's in-app review; where Play can't show it, the store page instead. */
public final class ReviewRequester {
    private ReviewRequester() {
    }

    public static void requestReview(FragmentActivity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // The listener runs when the request finishes. launchReviewFlow needs the ReviewInfo that
        // this request returns, so launching can only happen inside it.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo info = task.getResult();
                manager.launchReviewFlow(activity, info);
            } else {
                IxtafenLog.e("in-app review unavailable", task.getException());
                RateHelper.openAppStore(activity);
            }
        });
    }
}
