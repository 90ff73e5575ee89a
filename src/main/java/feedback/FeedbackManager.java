/*
 * Holds feedback state that outlives a single dialog: the loaded reasons, the current
 * FeedbackRequest, and weak references to the active dialog and tips controllers. A single
 * instance is reached through getInstance. The dialog controller registers itself, reuses the
 * request and refills the reasons list in place. isReady reports true only when reasons and a
 * request are both present.
 */
package feedback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.feedback.internal.FeedbackReason;
import com.ixtafen.feedback.internal.FeedbackRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackManager {

  public boolean cacheCleared;
  public WeakReference<FeedbackDialogController> controllerRef;
  public final List<FeedbackReason> items = new ArrayList<>();
  public final List<FeedbackReason> pendingItems = new ArrayList<>();
  public WeakReference<TipsPageController> tipsRef;
  public String draftText;
  public FeedbackRequest config;

  private FeedbackManager() {
  }

  /**
   * Deletes depth-first, because File.delete removes only empty directories. Failed deletions are
   * ignored. For a plain file, listFiles returns null, so only the file itself is deleted.
   */
  public static void deleteRecursively(File file) {
    if (!file.exists()) {
      return;
    }
    File[] files = file.listFiles();
    if (files != null) {
      for (File f : files) {
        if (f.isDirectory()) {
          deleteRecursively(f);
        } else {
          //noinspection ResultOfMethodCallIgnored
          f.delete();
        }
      }
    }
    //noinspection ResultOfMethodCallIgnored
    file.delete();
  }

  @NonNull
  public static FeedbackManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void clearConfig() {
    setConfig(null);
  }

  public void clearCache(@NonNull Context context) {
    // After the first call this flag makes every later call a no-op for the life of the singleton.
    if (cacheCleared) {
      return;
    }
    cacheCleared = true;
    deleteRecursively(FeedbackUtils.getImagesDir(context));
  }

  @Nullable
  public FeedbackRequest getConfig() {
    return this.config;
  }

  @Nullable
  public FeedbackDialogController getController() {
    // Weak references keep the manager from holding a dismissed dialog alive; get() returns null
    // once it has been collected.
    return controllerRef == null ? null : controllerRef.get();
  }

  @Nullable
  public TipsPageController getTipsController() {
    return tipsRef == null ? null : tipsRef.get();
  }

  public boolean isReady() {
    return !items.isEmpty() && this.config != null;
  }

  @NonNull
  public List<FeedbackReason> getItems() {
    // Returns the live list, not a copy; syncFeedbackList clears and refills it through this
    // reference.
    return items;
  }

  @NonNull
  public List<FeedbackReason> getPendingItems() {
    return pendingItems;
  }

  public void setConfig(@Nullable FeedbackRequest config) {
    this.config = config;
  }

  public void setController(@Nullable FeedbackDialogController controller) {
    // Passing null drops the reference, and getController then returns null.
    controllerRef = controller == null ? null : new WeakReference<>(controller);
  }

  /**
   * The JVM initializes INSTANCE on the first getInstance call, once and thread-safely.
   */
  public static final class InstanceHolder {

    public static final FeedbackManager INSTANCE = new FeedbackManager();
  }
}
