/*
 * Drives a feedback dialog page. It wires clicks for its buttons, four image slots and two
 * underlined links, checks and stores the submitted text, and manages picked image attachments. A
 * picked image URI gets a hashed attachment name. The image is loaded or copied to a scaled local
 * file on state.scheduler's background executor, then added to state.store's attachment list and
 * bound to a slot on the UI thread. refreshThumbnails redraws slots in list order from that list,
 * and removing an attachment edits the list and redraws. state.bitmapCache is shared by all these
 * paths, so decoded bitmaps are reused.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.FeedbackMainPage.ImageSlot;
import com.ixtafen.feedback.internal.FeedbackRequest.FeedbackAttachment;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

import app.feedback.FeedbackPanelDialog;
import feedback.FeedbackController;
import feedback.FeedbackDialogController;
import feedback.FeedbackUtils;

public final class FeedbackPageController implements View.OnClickListener {
    public final FeedbackPanelDialog dialog;
    public final FeedbackDialogController presenter;
    /**
     * Taken from presenter.presenter; supplies the store, bitmap cache and scheduler that every
     * attachment path uses.
     */
    public final FeedbackController state;

    public final FeedbackMainPage.CustomSubmitLayout contentPage;

    /**
     * Holds four slots; onClick maps the slot ids B, C, D and E to indexes 0 to 3, and
     * openFilePicker passes that same index on.
     */
    public final FeedbackMainPage.ImageSlot[] imageSlots;

    /**
     * Becomes true only in the id d click branch and is handed to notifyResult by submit.
     */
    public boolean detailsMode = false;

    public FeedbackPageController(@NonNull FeedbackPanelDialog dialog, @NonNull FeedbackDialogController presenter) {
        this.dialog = dialog;
        this.presenter = presenter;
        this.state = presenter.presenter;

        // Every view registered here is routed by its id in onClick, so a new listener needs a
        // matching branch there.
        requireView(R.id.d).setOnClickListener(this);
        requireView(R.id.a).setOnClickListener(this);
        requireView(R.id.J).setOnClickListener(this);

        imageSlots = new FeedbackMainPage.ImageSlot[]{
                new FeedbackMainPage.ImageSlot((ViewGroup) requireView(R.id.B)),
                new FeedbackMainPage.ImageSlot((ViewGroup) requireView(R.id.C)),
                new FeedbackMainPage.ImageSlot((ViewGroup) requireView(R.id.D)),
                new FeedbackMainPage.ImageSlot((ViewGroup) requireView(R.id.E)),
        };

        contentPage = new FeedbackMainPage.CustomSubmitLayout(
                (NestedScrollView) requireView(R.id.k),
                false,
                true
        );

        for (ImageSlot slot : imageSlots) {
            slot.container.setOnClickListener(this);
        }

        TextView questionView = (TextView) requireView(R.id.p);
        // setFlags replaces every paint flag, so anti-aliasing must be switched back on after it.
        questionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        questionView.getPaint().setAntiAlias(true);
        questionView.setOnClickListener(this);

        TextView helpReviewView = (TextView) requireView(R.id.q);
        helpReviewView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpReviewView.getPaint().setAntiAlias(true);
        helpReviewView.setOnClickListener(this);
    }

    /**
     * Static so that picker failure callbacks and background copy failures can both show it with
     * only a Context.
     */
    public static void showErrorToast(Context context) {
        Toast.makeText(context, com.ixtafen.android.feedback.R.string.f, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Runs on the scheduler's background executor. It tries the bitmap cache first, then decoding
     * an existing local file of that name; either bitmap is passed on with a null file, so
     * addThumbnail looks the file up. Only if neither works is the URI content scaled and written
     * to a new file.
     */
    private void loadThumbnail(String attachmentName,
                               Context context,
                               ImageSlot imageSlot,
                               int index,
                               Uri imageUri) {
        Bitmap bitmap = state.bitmapCache.get(attachmentName);
        try {
            if (bitmap == null) {
                bitmap = FeedbackUtils.loadImage(context, attachmentName);
            }
            if (bitmap != null) {
                addThumbnail(imageSlot, bitmap, attachmentName, index, null);
                return;
            }
        } catch (IOException exception) {
            // A decode failure falls through to copying the image from the URI.
            exception.printStackTrace();
        }
        // not cached yet: copy the picked image into a local file
        try {
            File attachment = FeedbackUtils.getImageFile(context, attachmentName, true);
            bitmap = FeedbackUtils.saveScaledImage(context, imageUri, attachment);
            if (bitmap != null) {
                addThumbnail(imageSlot, bitmap, attachmentName, index, attachment);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            // A toast must be shown from the UI thread, so it is posted there rather than shown
            // from this background thread.
            state.scheduler.runOnUiThread(() -> showErrorToast(context));
        }
    }

    /**
     * A null URI is ignored. The name is the hex MD5 of the URI string plus .png, so picking an
     * already stored image again stops at the check below.
     */
    private void addAttachment(final Context context,
                               final ImageSlot imageSlot,
                               final int index,
                               Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        String attachmentName = FeedbackUtils.md5Hex(imageUri.toString().getBytes(StandardCharsets.UTF_8)) + ".png";
        if (state.store.hasAttachment(attachmentName)) {
            return;
        }
        // Decoding and file copying stay off the UI thread.
        state.scheduler.execute(() -> loadThumbnail(attachmentName, context, imageSlot, index, imageUri));
    }

    /**
     * Remove handler bound by refreshThumbnails; it removes by name and redraws.
     */
    private void onRemoveClick(String attachmentName, View view) {
        removeAttachment(attachmentName);
    }

    /**
     * Delete handler bound by bindThumbnail when a new attachment arrives; it acts the same as
     * onRemoveClick.
     */
    private void onDeleteClick(String attachmentName, View view) {
        removeAttachment(attachmentName);
    }

    /**
     * Shows the bitmap with its delete handler and reveals the following slot so another image can
     * be picked; nextSlot is null for the last slot.
     */
    private void bindThumbnail(ImageSlot target,
                               Bitmap bitmap,
                               String attachmentName,
                               ImageSlot nextSlot) {
        target.setImage(bitmap, view -> onDeleteClick(attachmentName, view));
        if (nextSlot != null) {
            nextSlot.show();
        }
    }

    /**
     * Searches the dialog's view tree. A missing id throws IllegalArgumentException rather than
     * returning null. The cast is unchecked, so a wrong T fails with ClassCastException where the
     * caller assigns the result.
     */
    @NonNull
    public final <T extends View> T requireView(@IdRes int viewId) {
        View view = dialog.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Dialog");
        }
        return (T) view;
    }

    public final void openFilePicker(ImageSlot target, int index) {
        Context context = contentPage.rootView.getContext();
        // A successful pick forwards the URI, slot and index to addAttachment; a failed pick only
        // shows the error toast.
        presenter.fragment.pickImage(
                context,
                u -> addAttachment(context, target, index, u),
                () -> showErrorToast(context)
        );
    }

    public void submit() {
        state.notifyResult(detailsMode);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.d) {
            // Switches to the detailed form. Cancel is disabled and the presenter dismissed, view
            // l is hidden, the scroll view k is shown and P is retitled; thumbnails are then
            // redrawn from any attachments already in the store.
            presenter.allowCancel = false;
            detailsMode = true;
            presenter.dismiss();
            requireView(R.id.l).setVisibility(View.GONE);
            requireView(R.id.k).setVisibility(View.VISIBLE);
            ((TextView) requireView(R.id.P)).setText(R.string.feedback_b);
            refreshThumbnails();
        } else if (viewId == R.id.a) {
            // Goes the opposite way: this dialog closes and the presenter is shown again.
            dialog.dismiss();
            presenter.show();
        } else if (viewId == R.id.J) {
            String description = contentPage.titleInput.getText().toString();
            boolean valid = contentPage.isFilled();
            // An empty description shows toast a and stops. A non-empty one that fails isFilled
            // stops with no message. The store is written only after both checks pass.
            if (description.isEmpty()) {
                Toast.makeText(contentPage.rootView.getContext(), R.string.a, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!valid) {
                return;
            }
            String contact = contentPage.contactInput.getText().toString();
            state.store.setContact(contact);
            state.store.setDescription(description);
            // dialog::dismiss is passed as the callback, so this dialog closes only when
            // showFeedback calls it.
            state.showFeedback((Button) contentPage.rootView.findViewById(R.id.J),
                    (FeedbackAnimView) contentPage.rootView.findViewById(R.id.h), dialog::dismiss, true);
        } else if (viewId == R.id.B) {
            openFilePicker(imageSlots[0], 0);
        } else if (viewId == R.id.C) {
            openFilePicker(imageSlots[1], 1);
        } else if (viewId == R.id.D) {
            openFilePicker(imageSlots[2], 2);
        } else if (viewId == R.id.E) {
            openFilePicker(imageSlots[3], 3);
        } else if (viewId == R.id.p || viewId == R.id.q) {
            // Both underlined links open the same web page through an ACTION_VIEW intent.
            Uri uri = Uri.parse("https://support.google.com/googleplay/answer/2850369");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * Slot i is bound when the list has more than i entries. The slot at index equal to the size
     * is shown, and later slots are hidden. For example, with 2 attachments, slots 0 and 1 show
     * images, slot 2 is shown empty and slot 3 is hidden.
     */
    public final void refreshThumbnails() {
        List<FeedbackAttachment> attachments = state.store.getAttachments();
        int index = -1;
        for (ImageSlot target : contentPage.slots) {
            index++;
            int size = attachments.size();
            if (size > index) {
                String attachmentName = attachments.get(index).name;
                // On a cache miss the file is decoded and the bitmap cached, so later redraws skip
                // the decode.
                Bitmap bitmap = state.bitmapCache.get(attachmentName);
                if (bitmap == null) {
                    try {
                        bitmap = FeedbackUtils.loadImage(contentPage.rootView.getContext(), attachmentName);
                        if (bitmap != null) {
                            state.bitmapCache.put(attachmentName, bitmap);
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                // The handler captures the name, not the index, so it still removes the right
                // entry after the list shifts.
                target.setImage(bitmap, v -> onRemoveClick(attachmentName, v));
            } else if (size == index) {
                // first free slot stays available for adding
                target.show();
            } else {
                target.hide();
            }
        }
    }

    /**
     * Called from the background thread. The cache update happens here; the list add and the
     * view binding are posted to the UI thread. Index 3 gives no next slot, so contentPage.slots is
     * expected to hold four entries. A freshly copied file is marked deleteOnExit. Otherwise the
     * existing file is looked up with getImageFile(..., false).
     */
    public final void addThumbnail(ImageSlot target,
                                   Bitmap bitmap,
                                   String attachmentName,
                                   int index, File attachment) {
        state.bitmapCache.remove(attachmentName);
        state.bitmapCache.put(attachmentName, bitmap);
        // For example, index 1 gives slots[2].
        ImageSlot nextSlot = index < 3 ? contentPage.slots[index + 1] : null;
        if (attachment != null) {
            attachment.deleteOnExit();
        } else {
            attachment = FeedbackUtils.getImageFile(target.imageView.getContext(), attachmentName, false);
        }
        FeedbackAttachment feedbackAttachment = new FeedbackAttachment(attachmentName, attachment);
        state.scheduler.runOnUiThread(() -> {
            // Rechecked on the UI thread: two background loads of one name can both pass
            // addAttachment's check, but only the first to run here adds it.
            if (state.store.hasAttachment(attachmentName))
                return;
            state.store.getAttachments().add(feedbackAttachment);
            bindThumbnail(target, bitmap, attachmentName, nextSlot);
        });
    }

    /**
     * Removes only the first entry with that name; addThumbnail's check keeps names unique. The
     * redraw then shifts the remaining images forward. For example, removing the first of three
     * moves the others to slots 0 and 1, shows slot 2 and hides slot 3.
     */
    public final void removeAttachment(String attachmentName) {
        List<FeedbackAttachment> attachments = state.store.getAttachments();
        Iterator<FeedbackAttachment> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().name.equals(attachmentName)) {
                iterator.remove();
                break;
            }
        }
        refreshThumbnails();
    }
}
