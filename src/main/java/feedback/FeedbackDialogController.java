/*
 * Drives the pages of a feedback dialog inside one container. The constructor clears the cached
 * images once, registers itself with the FeedbackManager singleton, reuses the stored
 * FeedbackRequest or creates one, and builds a FeedbackController presenter. When the manager
 * holds no reasons, a fetch is submitted to the presenter's scheduler, and its result is copied
 * into the manager's list on the UI thread. Pages change through switchPage, which inflates the
 * layout and animates from the previous page. showMainPage first stores its arguments in pageArgs,
 * keyed by layout id. The released flag stops background work from touching the UI after release.
 */
package feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;
import com.ixtafen.feedback.internal.FeedbackApi;
import com.ixtafen.feedback.internal.FeedbackFinishPage;
import com.ixtafen.feedback.internal.FeedbackMainPage;
import com.ixtafen.feedback.internal.FeedbackReason;
import com.ixtafen.feedback.internal.FeedbackRequest;
import com.ixtafen.feedback.internal.FeedbackStartPage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.feedback.FeedbackDialog;
import app.feedback.FeedbackDialogs;

public final class FeedbackDialogController implements View.OnClickListener {

  public final FeedbackLifecycleFragment fragment;
  public final FrameLayout container;
  public final FeedbackDialog dialog;
  public final FeedbackController presenter;
  public final List<String> tags;
  public final boolean fullScreen;
  /**
   * Read on the worker thread in loadFeedbackList, so volatile makes a release from the UI thread
   * visible there.
   */
  public volatile boolean released;
  public boolean allowCancel = true;
  /**
   * Arguments for a page, keyed by the page's layout resource id and read back through getPageArg.
   */
  public final Map<Integer, Object> pageArgs = new ArrayMap<>();
  public FeedbackView<?> currentPage = null;

  public FeedbackDialogController(@NonNull FeedbackDialog dialog,
      @NonNull String appId,
      @NonNull String appKey,
      @NonNull String version,
      @NonNull FeedbackLifecycleFragment fragment,
      @NonNull FeedbackDialogs.DialogConfig config,
      @Nullable FeedbackDialogs.ResultCallback callback,
      boolean fullScreen) {
    this.dialog = dialog;
    this.fragment = fragment;
    this.fullScreen = fullScreen;
    Context context = dialog.getContext();
    tags = FeedbackUtils.getLocales(context);
    // findView throws NullPointerException("View is null") if the dialog's content lacks this id,
    // so the dialog must already hold its layout.
    container = findView(R.id.n);
    FeedbackManager manager = FeedbackManager.getInstance();
    // Deletes the images directory only on the first call per process; later dialogs skip it
    // through the manager's cacheCleared flag.
    manager.clearCache(context);
    manager.setController(this);
    FeedbackRequest savedRequest = manager.getConfig();
    // savedRequest is kept apart from request so the check below can tell a request that survived
    // from an earlier session from a fresh one.
    FeedbackRequest request = savedRequest;
    if (request == null) {
      request = new FeedbackRequest(context, appKey, version, appId, null);
    }
    manager.setConfig(request);

    presenter = new FeedbackController(callback, config, appKey, request);
    findView(R.id.a).setOnClickListener(this);

    if (manager.getItems().isEmpty()) {
      // cancelPending runs before the new Future replaces pendingTask, so the presenter keeps a
      // handle only on the latest load.
      presenter.cancelPending();
      presenter.pendingTask = presenter.scheduler.submit(this::loadFeedbackList);
    }

    // A request kept from an earlier session reopens the main page for its feedback type
    if (savedRequest != null && manager.getItems().size() >= 4) {
      String feedbackType = savedRequest.getFeedbackTypeId();
      if (feedbackType != null) {
        List<FeedbackReason> items = manager.getItems();
        boolean matched = false;
        for (FeedbackReason reason : items) {
          if (feedbackType.equals(reason.getReasonId())) {
            matched = true;
            FeedbackReason item = reason;
            // The fourth reason (index 3) is passed as the page's reason, and the size check above
            // keeps that index in range; the matched reason only supplies isInputRequired.
            FeedbackReason alert = items.get(3);
            showMainPage(alert, /* disableSkip */ true, item.isInputRequired());
            break;
          }
        }
        // Returning skips showStartPage; an unmatched or missing type id falls through to the
        // start page.
        if (matched) {
          return;
        }
      }
    }
    showStartPage();
  }

  /**
   * Runs on the UI thread. The shared list is refilled in place, so holders of getItems see the
   * new contents even after release, but the current page is only touched while the controller is
   * live and a page is showing.
   */
  private void syncFeedbackList(List<FeedbackReason> reasons) {
    List<FeedbackReason> items = FeedbackManager.getInstance().getItems();
    items.clear();
    items.addAll(reasons);
    if (released) {
      return;
    }
    if (currentPage == null) {
      return;
    }
    currentPage.release();
  }

  private void setupFinishPage(FeedbackFinishPage page) {
    page.getFinishButton().setOnClickListener(this);
    // Runs as the switchPage callback before currentPage is reassigned, so currentPage here is
    // still the outgoing page. For example, a start page 400 px high gives a finish page of 540
    // px; a main page passes its height unchanged.
    if (fullScreen) {
      ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      page.setLayoutParams(layoutParams);
    } else if (currentPage instanceof FeedbackMainPage) {
      ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
      layoutParams.height = ((FeedbackMainPage) currentPage).getHeight();
      page.setLayoutParams(layoutParams);
    } else if (currentPage instanceof FeedbackStartPage) {
      ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
      layoutParams.height = (int) (((FeedbackStartPage) currentPage).getHeight() * 1.35f);
      page.setLayoutParams(layoutParams);
    }
  }

  @NonNull
  public final <T extends View> T findView(@IdRes int viewId) {
    //noinspection unchecked
    return (T) Objects.requireNonNull(dialog.findViewById(viewId), "View is null");
  }

  public void dismiss() {
    dialog.dismiss();
  }

  @Nullable
  public <T> T getPageArg(@LayoutRes int pageId) {
    //noinspection unchecked
    return (T) pageArgs.get(pageId);
  }

  public void hide() {
    dialog.hide();
  }

  public void release() {
    // The flag is set before the presenter is notified, so a load still in flight sees it and
    // drops its result.
    released = true;
    presenter.notifyResult(allowCancel);
  }

  /**
   * Runs on the worker thread. released is checked before and after the network fetch because
   * release can happen while the fetch blocks. An IOException is only printed, so the item list
   * keeps its old contents.
   */
  public final void loadFeedbackList() {
    try {
      if (released) {
        return;
      }
      List<FeedbackReason> reasons = FeedbackApi.fetchReasons(presenter.sessionState, presenter.appKey);
      presenter.pendingTask = null;
      if (released) {
        return;
      }
      // runOnUiThread runs inline on the main thread and otherwise posts to the main Handler.
      presenter.scheduler.runOnUiThread(() -> syncFeedbackList(reasons));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void show() {
    dialog.show();
  }

  public final void submitFeedback() {
    // Acts only while the finish page is showing, because it needs that page's button and
    // animation view.
    if (!(currentPage instanceof FeedbackFinishPage)) {
      return;
    }
    FeedbackFinishPage page = (FeedbackFinishPage) currentPage;
    presenter.showFeedback(page.getFinishButton(), page.getAnimView(), this::dismiss, false);
  }

  /**
   * Asking for the layout already shown returns early and inflates nothing. The callback sees the
   * new page before it becomes currentPage, and animateSwap receives a null lastPage on the first
   * call.
   */
  public final <T extends FeedbackView<? extends View>> void switchPage(@LayoutRes int viewId, @Nullable Consumer<T> callback) {
    FeedbackView<?> lastPage = currentPage;
    if (lastPage != null && lastPage.getLayoutId() == viewId) {
      return;
    }
    // This local shadows the field: only the main page layout is inflated full-screen, whatever
    // the dialog's own setting.
    boolean fullScreen = viewId == R.layout.feedback_page_main;
    FeedbackView<?> page = FeedbackUtils.inflateView(dialog.getLayoutInflater(), container, viewId, fullScreen);
    if (callback != null) {
      //noinspection unchecked
      callback.accept((T) page);
    }
    currentPage = page;
    FeedbackUtils.animateSwap(lastPage, page, container);
  }

  public void showFinishPage() {
    switchPage(FeedbackFinishPage.layoutResource(), this::setupFinishPage);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Clicks on view id a dismiss the dialog, and clicks on view id i (the finish button set up in
    // setupFinishPage) submit.
    if (id == R.id.a) {
      dismiss();
    } else if (id == R.id.i) {
      submitFeedback();
    }
  }

  public void showMainPage(@NonNull FeedbackReason reason, boolean disableSkip, boolean isInputRequired) {
    int layoutId = FeedbackMainPage.layoutResource();
    // The page receives the arguments as an Object[] in the order reason, disableSkip,
    // isInputRequired. They are stored before switching, so they are in place when the new page is
    // inflated.
    pageArgs.put(layoutId, new Object[]{reason, disableSkip, isInputRequired});
    switchPage(layoutId, null);
  }

  public void showStartPage() {
    switchPage(FeedbackStartPage.layoutResource(), null);
  }
}
