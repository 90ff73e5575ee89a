/*
 * Drives the feedback main page. It reads the chosen reason and flags from the active controller,
 * builds one toggle button per scene and, when a scene is chosen, one per subtype, and moves
 * between the select and submit panels. Image picks go through queueImageLoad, which names each
 * image by a hash of its URI and loads or scales it on the scheduler. The image is then added to
 * the store's attachment list on the UI thread, and refreshThumbnails redraws the four slots from
 * that list. loadFeedbackData must run first, because it sets the session, mediaCache, rootReason
 * and tags fields that the other methods read.
 */
package com.ixtafen.feedback.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackMainPage.CustomSubmitLayout;
import com.ixtafen.feedback.internal.FeedbackMainPage.ImageSlot;
import com.ixtafen.feedback.internal.FeedbackMainPage.SelectLayout;
import com.ixtafen.feedback.view.CheckedButton;

import app.feedback.FeedbackPanelDialog;
import feedback.FeedbackController;
import feedback.FeedbackManager;
import feedback.FeedbackDialogController;
import feedback.FeedbackUtils;
import feedback.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackMainPresenter implements View.OnClickListener {
    public final FeedbackMainPage page;
    /**
     * Handlers for the current reason's scenes; rebuilt by populateReasons and scanned to uncheck
     * siblings and to test whether any scene is checked.
     */
    public final List<SceneButtonHandler> sceneButtons = new ArrayList<>();
    public FeedbackDialogController session;
    public FeedbackController mediaCache;
    public FeedbackReason rootReason;
    public List<String> tags;
    /**
     * Null when idle; set by toggleSelectLayout and cleared by the animator's own end and cancel
     * callbacks.
     */
    public SwitchAnimator switchAnimator;

    public FeedbackMainPresenter(FeedbackMainPage page) {
        this.page = page;
    }

    /**
     * Runs on the scheduler thread. It first reuses a cached bitmap or one that loadImage finds
     * under this name; failing that, it scales the image from the URI into a new file. An
     * IOException in the first stage falls through to the second, and a failure in the second
     * posts an error toast to the UI thread.
     */
    private void loadThumbnail(String name, Context context, ImageSlot slot, int index, Uri uri) {
        Bitmap bitmap = mediaCache.bitmapCache.get(name);
        File target = null;
        try {
            if (bitmap == null) {
                bitmap = FeedbackUtils.loadImage(context, name);
            }
            if (bitmap != null) {
                // A null target tells saveAttachment the image already existed, so it resolves the
                // file itself instead of marking a new one for deletion.
                saveAttachment(slot, bitmap, name, index, null);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            target = FeedbackUtils.getImageFile(context, name, true);
            bitmap = FeedbackUtils.saveScaledImage(context, uri, target);
            if (bitmap != null) {
                saveAttachment(slot, bitmap, name, index, target);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaCache.scheduler.runOnUiThread(() -> showErrorToast(context));
        }
    }

    private void queueImageLoad(Context context, ImageSlot slot, int index, Uri uri) {
        if (uri == null)
            return;
        // The same URI always produces the same name, which is what makes the duplicate check
        // below work.
        String name = FeedbackUtils.md5Hex(uri.toString().getBytes(StandardCharsets.UTF_8)) + ".png";
        // Checked again in attachOnUiThread, because two quick picks of the same URI can both pass
        // here before either is added.
        if (mediaCache.store.hasAttachment(name))
            return;

        mediaCache.scheduler.execute(() -> loadThumbnail(name, context, slot, index, uri));
    }

    public static void showErrorToast(Context context) {
        Toast.makeText(context, R.string.f, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both removal handlers drop the attachment by name and then redraw every slot.
     */
    private void onDeleteClick(String name, View view) {
        removeAttachment(name);
    }

    private void onRemoveClick(String name, View view) {
        removeAttachment(name);
    }

    /**
     * Reveals the following slot so another image can be added; the last slot passes null.
     */
    private void showThumbnail(ImageSlot slot, Bitmap bitmap, String name, ImageSlot nextSlot) {
        slot.setImage(bitmap, view -> onRemoveClick(name, view));
        if (nextSlot != null) {
            nextSlot.show();
        }
    }

    /**
     * With isSend true the scene list expands and the subtype footer collapses; with false the
     * reverse. Cancelling the previous animator first runs its cancel cleanup, which nulls the
     * field before the new animator is assigned, so only one runs at a time.
     */
    public void toggleSelectLayout(boolean isSend) {
        if (switchAnimator != null)
            switchAnimator.cancel();

        SelectLayout selectLayout = page.getSelectLayout();

        switchAnimator = new SwitchAnimator(isSend);
        switchAnimator.start();

        // The email and message rows are swapped with INVISIBLE rather than GONE, so the row keeps
        // its space.
        if (selectLayout.typeRow.getVisibility() == View.INVISIBLE)
            selectLayout.typeRow.setVisibility(View.VISIBLE);
        if (isSend) {
            selectLayout.emailRow.setVisibility(View.INVISIBLE);
            selectLayout.messageRow.setVisibility(View.VISIBLE);
        } else {
            selectLayout.emailRow.setVisibility(View.VISIBLE);
            selectLayout.messageRow.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The inverse of switchToSelectState: it moves the indicator to state 2 and slides both panels
     * with ViewAnimator.
     */
    public final void switchToSubmitState() {
        page.getIndicator().setCurrentState(2);
        ViewAnimator.slideOut(
                page.getSelectLayout().rootView,
                (short) 3,
                200, null);
        ViewAnimator.slideOut(
                page.getCustomSubmitLayout().rootView,
                (short) 1,
                200, null);
    }

    /**
     * Dispatches on the clicked view's id. The first branch expands the scene list only when it is
     * gone, and the second collapses toward subtypes only when some scene button is checked. The
     * third validates and stores the form, and the rest either go back to the select panel or open
     * the picker for one of the four slots.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.y) {
            if (page.getSelectLayout().contentGroup.getVisibility() == View.GONE)
                toggleSelectLayout(true);
        } else if (id == R.id.L) {
            if (page.getSelectLayout().contentGroup.getVisibility() == View.VISIBLE) {
                for (SceneButtonHandler handler : sceneButtons) {
                    if (handler.button.isChecked()) {
                        toggleSelectLayout(false);
                    }
                }
            }
        } else if (id == R.id.J) {

            CustomSubmitLayout customSubmitLayout = page.getCustomSubmitLayout();
            String description = customSubmitLayout.titleInput.getText().toString();
            boolean isImageValid = customSubmitLayout.isFilled();
            // Empty title text shows a toast and stops; if isFilled() is false the click is
            // ignored without a message.
            if (description.isEmpty()) {
                Toast.makeText(
                        page.getContext(),
                        R.string.a,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (!isImageValid) {
                return;
            }
            String contact = customSubmitLayout.contactInput.getText().toString();

            // An empty contact is stored as null rather than as an empty string.
            mediaCache.store.setContact(contact.isEmpty() ? null : contact);
            mediaCache.store.setDescription(description);
            session.showFinishPage();
        } else if (id == R.id.o) {
            switchToSelectState();
        } else if (id == R.id.B) {
            // Each slot's index travels with the pick so saveAttachment can find the slot that
            // follows it.
            pickImage(page.getCustomSubmitLayout().slots[0], 0);
        } else if (id == R.id.C) {
            pickImage(page.getCustomSubmitLayout().slots[1], 1);
        } else if (id == R.id.D) {
            pickImage(page.getCustomSubmitLayout().slots[2], 2);
        } else if (id == R.id.E) {
            pickImage(page.getCustomSubmitLayout().slots[3], 3);
        }
    }

    /**
     * The context is captured once and used by both the success and failure callbacks.
     */
    public final void pickImage(ImageSlot slot, final int index) {
        Context context = page.getContext();
        session.fragment.pickImage(context,
                (uri) -> queueImageLoad(context, slot, index, uri),
                () -> showErrorToast(context));
    }

    /**
     * The page argument is an Object array: index 0 is the FeedbackReason, index 1 a Boolean that
     * opens straight on the submit panel, and an optional index 2 a Boolean for details-only mode.
     * For example, {reason, false, true} builds the select panel, then hides the indicator and the
     * optional part of the submit form. With no controller or no arguments it returns early and
     * leaves the fields null.
     */
    public void loadFeedbackData() {
        session = FeedbackManager.getInstance().getController();
        if (session == null)
            return;

        mediaCache = session.presenter;
        Object[] params = (Object[]) session.getPageArg(FeedbackMainPage.layoutResource());
        if (params == null) {
            // Bad state
            return;
        }

        rootReason = (FeedbackReason) params[0];
        if (rootReason == null) {
            // Bad state
            return;
        }

        tags = session.tags;
        populateReasons((Boolean) params[1]);

        boolean detailsOnly = params.length > 2 && ((Boolean) params[2]);
        if (detailsOnly) {
            page.getIndicator().setVisibility(View.GONE);
            page.getCustomSubmitLayout().hideOptional();
        }
    }

    /**
     * Records the root reason as the feedback type before any scene is chosen, so submitting
     * without picking a scene sends the root reason. Clearing both groups and sceneButtons first
     * keeps repeated calls from duplicating buttons; each SceneButtonHandler adds its own button
     * to contentGroup as it is built.
     */
    public void populateReasons(boolean isSendState) {
        mediaCache.store.setFeedbackType(rootReason.getReasonId(), rootReason.isInputRequired());

        SelectLayout selectLayout = page.getSelectLayout();
        ViewGroup contentGroup = selectLayout.contentGroup;
        ViewGroup footerGroup = selectLayout.footerGroup;

        contentGroup.removeAllViews();
        footerGroup.removeAllViews();

        if (rootReason == null)
            return;

        sceneButtons.clear();
        LayoutInflater inflater = LayoutInflater.from(page.getContext());
        for (FeedbackReason.FeedbackScene scene : rootReason.getScenes()) {
            SceneButtonHandler handler = new SceneButtonHandler(scene, inflater);
            sceneButtons.add(handler);
        }

        selectLayout.nameRow.setOnClickListener(this);
        selectLayout.typeRow.setOnClickListener(this);

        page.getCustomSubmitLayout().submitButton.setOnClickListener(this);
        page.getCustomSubmitLayout().optionalButton.setOnClickListener(this);

        // All slot containers share this listener; onClick tells them apart by id.
        for (ImageSlot slot : page.getCustomSubmitLayout().slots) {
            slot.container.setOnClickListener(this);
        }
        refreshThumbnails();
        if (isSendState)
            switchToSubmitState();
    }

    /**
     * Slot i shows attachment i, the first slot past the list is shown empty for the next pick,
     * and any later slots are hidden. For example, with two attachments and four slots, slots 0
     * and 1 show images, slot 2 is shown empty and slot 3 is hidden. Uncached bitmaps are loaded
     * on the calling thread and cached; if loading fails, setImage receives null.
     */
    public final void refreshThumbnails() {
        List<FeedbackRequest.FeedbackAttachment> attachments = mediaCache.store.getAttachments();
        int attachmentIndex = -1;
        for (ImageSlot slot : page.getCustomSubmitLayout().slots) {
            attachmentIndex++;
            final int size;
            if ((size = attachments.size()) > attachmentIndex) {
                final String name = attachments.get(attachmentIndex).name;
                Bitmap bitmap = mediaCache.bitmapCache.get(name);
                if (bitmap == null) {
                    try {
                        bitmap = FeedbackUtils.loadImage(page.getContext(), name);
                        if (bitmap != null) {
                            mediaCache.bitmapCache.put(name, bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                slot.setImage(bitmap, view -> onDeleteClick(name, view));
            } else if (size == attachmentIndex) {
                slot.show();
            } else {
                slot.hide();
            }
        }
    }

    /**
     * Moves the indicator back to state 1 and slides both panels back in.
     */
    public final void switchToSelectState() {
        page.getIndicator().setCurrentState(1);
        ViewAnimator.slideIn(
                page.getCustomSubmitLayout().rootView,
                (short) 2,
                200);
        ViewAnimator.slideIn(
                page.getSelectLayout().rootView,
                (short) 1,
                200);
    }

    /**
     * Runs on the scheduler thread. It caches the bitmap and picks the next slot, which is none
     * for index 3. A freshly scaled file is marked for deletion when the JVM exits; otherwise the
     * existing file is resolved by name. Store and view changes are then posted to the UI thread.
     */
    public final void saveAttachment(ImageSlot slot, Bitmap bitmap, String name, int index, File target) {
        mediaCache.bitmapCache.remove(name);
        mediaCache.bitmapCache.put(name, bitmap);

        ImageSlot nextSlot = index < 3 ? page.getCustomSubmitLayout().slots[index + 1] : null;
        if (target != null) {
            target.deleteOnExit();
        } else {
            target = FeedbackUtils.getImageFile(slot.imageView.getContext(), name, false);
        }
        FeedbackRequest.FeedbackAttachment attachment = new FeedbackRequest.FeedbackAttachment(name, target);
        mediaCache.scheduler.runOnUiThread(
                () -> attachOnUiThread(slot, bitmap, name, nextSlot, attachment));
    }

    /**
     * The second duplicate check happens on the UI thread, where the attachment list is changed,
     * so the same name is never added twice.
     */
    private void attachOnUiThread(ImageSlot slot, Bitmap bitmap, String name, ImageSlot nextSlot,
                                  FeedbackRequest.FeedbackAttachment attachment) {
        if (mediaCache.store.hasAttachment(name))
            return;
        showThumbnail(slot, bitmap, name, nextSlot);
        mediaCache.store.getAttachments().add(attachment);
    }

    /**
     * Removes only the first attachment with this name. The full redraw then shifts later images
     * left; removing attachment 0 of 3, for example, moves the old 1 and 2 into slots 0 and 1,
     * shows slot 2 empty and hides slot 3.
     */
    public final void removeAttachment(String name) {
        Iterator<FeedbackRequest.FeedbackAttachment> iterator = mediaCache.store.getAttachments().iterator();
        while (iterator.hasNext()) {
            FeedbackRequest.FeedbackAttachment attachment = iterator.next();
            if (attachment.name.equals(name)) {
                iterator.remove();
                break;
            }
        }
        refreshThumbnails();
    }

    /**
     * One per scene. The constructor inflates the button, adds it to contentGroup and labels it
     * from the scene's descriptions, chosen through tags.
     */
    public final class SceneButtonHandler implements View.OnClickListener {

        public final FeedbackReason.FeedbackScene scene;
        public final CheckedButton button;
        public final LayoutInflater inflater;

        public SceneButtonHandler(FeedbackReason.FeedbackScene scene, LayoutInflater inflater) {
            this.scene = scene;
            this.inflater = inflater;

            button = (CheckedButton) inflater.inflate(
                    R.layout.a,
                    page.getSelectLayout().contentGroup,
                    false);
            page.getSelectLayout().contentGroup.addView(button);
            button.setOnClickListener(this);
            button.setText(FeedbackUtils.lookupLocalized(tags, scene.getDescriptions()));
        }

        /**
         * Acts like a radio group: it checks itself, unchecks every sibling and records the scene
         * as the feedback type. A scene that requires input goes straight to the submit panel and
         * unchecks itself. Otherwise the first click rebuilds the subtype footer and collapses
         * toward it, and a click on an already checked scene only collapses again.
         */
        @Override
        public void onClick(View v) {
            boolean wasChecked = button.isChecked();
            button.setChecked(true);

            for (SceneButtonHandler handler : sceneButtons) {
                if (handler != this)
                    handler.button.setChecked(false);
            }

            mediaCache.store.setFeedbackType(scene.getSceneId(), scene.isInputRequired());

            if (scene.isInputRequired()) {
                button.setChecked(false);
                switchToSubmitState();
                return;
            }

            LinearLayout footerGroup = page.getSelectLayout().footerGroup;
            if (!wasChecked) {
                footerGroup.removeAllViews();
                for (FeedbackReason.FeedbackSubtype subtype : scene.getSubtypes()) {
                    new SubtypeButtonHandler(scene, subtype, inflater);
                }
                // Posted to the view's queue so the collapse runs after this click handler returns
                // and the new subtype buttons are in the footer.
                footerGroup.post(this::collapseSubtypes);
            } else {
                toggleSelectLayout(false);
            }
        }

        private void collapseSubtypes() {
            toggleSelectLayout(false);
        }
    }

    /**
     * The constructor adds the button to footerGroup; after that, the handler is reachable only as
     * that button's click listener.
     */
    public final class SubtypeButtonHandler implements View.OnClickListener {

        public final FeedbackReason.FeedbackSubtype subtype;
        public final FeedbackReason.FeedbackScene scene;

        public SubtypeButtonHandler(FeedbackReason.FeedbackScene scene, FeedbackReason.FeedbackSubtype subtype, LayoutInflater inflater) {
            this.subtype = subtype;
            this.scene = scene;
            CheckedButton button = (CheckedButton) inflater.inflate(
                    R.layout.a,
                    page.getSelectLayout().footerGroup,
                    false);
            page.getSelectLayout().footerGroup.addView(button);
            button.setOnClickListener(this);
            button.setText(FeedbackUtils.lookupLocalized(tags, subtype.getDescriptions()));
        }

        /**
         * The type is recorded first in every case. The contact subtype hides the session and
         * opens the panel dialog; a subtype that requires input, or any subtype of the custom
         * scene, goes to the submit panel; all others finish at once.
         */
        @Override
        public void onClick(View v) {
            mediaCache.store.setFeedbackType(subtype.getSubtypeId(), subtype.isInputRequired());
            if (FeedbackReason.CONTACT_REASON_ID.equals(subtype.getSubtypeId())) {
                session.hide();
                new FeedbackPanelDialog(page.getContext(), session, mediaCache.options).show();
            } else if (subtype.isInputRequired() || scene.isCustomScene()) {
                switchToSubmitState();
            } else {
                session.showFinishPage();
            }
        }
    }

    /**
     * Measures both views at the root's width with unspecified height to find their natural
     * heights, then animates 0 to 1 over 200 ms. Each frame sets the shown view to progress times
     * its height and the hidden one to the remainder. For example, with showHeight 300, hideHeight
     * 120 and progress 0.25, the heights become 75 and 90.
     */
    public final class SwitchAnimator extends ValueAnimator
            implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        public final View showView;
        public final View hideView;
        public final float showHeight;
        public final float hideHeight;

        public SwitchAnimator(boolean isSend) {
            SelectLayout selectLayout = page.getSelectLayout();

            this.showView = isSend ? selectLayout.contentGroup : selectLayout.footerGroup;
            this.hideView = !isSend ? selectLayout.contentGroup : selectLayout.footerGroup;

            // The view is made visible up front so its growing height shows from the first frame.
            showView.setVisibility(View.VISIBLE);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(selectLayout.rootView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            showView.measure(widthSpec, heightSpec);
            showHeight = showView.getMeasuredHeight();

            hideView.measure(widthSpec, heightSpec);
            hideHeight = hideView.getMeasuredHeight();

            addUpdateListener(this);
            addListener(this);
            setDuration(200);
            setFloatValues(0, 1);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = showView.getLayoutParams();
            lp.height = (int) (progress * showHeight);
            showView.setLayoutParams(lp);
            lp = hideView.getLayoutParams();
            lp.height = (int) ((1f - progress) * hideHeight);
            hideView.setLayoutParams(lp);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Hides the collapsed view and restores WRAP_CONTENT so the next measurement finds its
         * natural height; the shown view keeps the fixed pixel height from the last frame.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            switchAnimator = null;
            hideView.setVisibility(View.GONE);
            final ViewGroup.LayoutParams lp = hideView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            hideView.setLayoutParams(lp);
        }

        /**
         * On Android, cancel() fires onAnimationCancel and then onAnimationEnd, so this cleanup
         * runs twice and must stay repeatable.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            switchAnimator = null;
            hideView.setVisibility(View.GONE);
            final ViewGroup.LayoutParams lp = hideView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            hideView.setLayoutParams(lp);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
