/*
 * The main feedback page holds a presenter, built in the constructor, plus holders for its two
 * scrolling sections. After inflation it binds the title and indicator. Outside edit mode it also
 * wraps the submit and select sections in holders and then asks the presenter to load data. The
 * submit holder copies its two inputs into shared state: the description goes to the dialog
 * controller's presenter store, and the contact text goes to FeedbackManager.draftText. It colours
 * each label red while its value is empty. ImageSlot switches a slot between an add-image
 * placeholder and a bitmap with a close button.
 */
package com.ixtafen.feedback.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.view.FeedbackIndicator;

import java.util.Objects;

import feedback.FeedbackDialogController;
import feedback.FeedbackManager;
import feedback.FeedbackUtils;
import feedback.FeedbackView;
import holder.ViewHolder;

public class FeedbackMainPage extends RelativeLayout implements FeedbackView<FeedbackMainPage> {

    /**
     * Unlike the other fields, the presenter exists from construction onward, so getController
     * never returns null, even before inflation.
     */
    public final FeedbackMainPresenter controller;
    public TextView title;
    public FeedbackIndicator indicator;
    public CustomSubmitLayout customSubmitLayout;
    public SelectLayout selectLayout;

    public FeedbackMainPage(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new FeedbackMainPresenter(this);
    }

    @LayoutRes
    public static int layoutResource() {
        return R.layout.feedback_page_main;
    }

    @NonNull
    @Override
    public FeedbackMainPage self() {
        return this;
    }

    @Override
    public void release() {

    }

    /**
     * Throws NullPointerException when the id is not found under this page. The cast is unchecked,
     * so a wrong T fails with ClassCastException at the call site.
     */
    @NonNull
    public final <T extends View> T requireView(@IdRes int id) {
        View view = findViewById(id);
        Objects.requireNonNull(view, "View is null");
        return (T) view;
    }

    /**
     * Besides failing before onFinishInflate, this getter and getSelectLayout also fail in edit
     * mode, because both holders are only created outside it.
     */
    @NonNull
    public CustomSubmitLayout getCustomSubmitLayout() {
        return Objects.requireNonNull(customSubmitLayout,
                "Call must be after onFinishInflate.");
    }

    @NonNull
    public FeedbackIndicator getIndicator() {
        return Objects.requireNonNull(indicator,
                "Call must be after onFinishInflate.");
    }

    @Override
    public int getLayoutId() {
        return FeedbackMainPage.layoutResource();
    }

    @NonNull
    public SelectLayout getSelectLayout() {
        return Objects.requireNonNull(this.selectLayout, "Call must be after onFinishInflate.");
    }

    @NonNull
    public TextView getTitle() {
        return Objects.requireNonNull(this.title, "Call must be after onFinishInflate.");
    }

    /**
     * @return the controller
     */
    @NonNull
    public FeedbackMainPresenter getController() {
        return controller;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        title = requireView(R.id.feedback_page_title);
        indicator = requireView(R.id.feedback_indicator);
        // In the layout editor the page skips the holders and the data load. The
        // CustomSubmitLayout constructor needs a controller registered in FeedbackManager, and
        // throws NullPointerException without one.
        if (!isInEditMode()) {
            // With showExtra true, the optional button and panel are looked up. With requireExtra
            // false, attachments are not checked by isFilled and the optional label gets no
            // asterisk.
            customSubmitLayout = new CustomSubmitLayout(requireView(R.id.feedback_custom_submit_layout), true, false);
            selectLayout = new SelectLayout(requireView(R.id.feedback_select_layout));
            // Runs only after both holders are assigned.
            controller.loadFeedbackData();
        }
    }

    /**
     * Wraps the submit scroll view. The title and contact inputs write through to shared state on
     * every edit, and their labels turn red while empty. It also holds the optional attachment
     * controls and the four image slots.
     */
    public static final class CustomSubmitLayout
            extends ViewHolder<NestedScrollView>
            implements View.OnFocusChangeListener {
        /**
         * Java runs these field initializers right after super(v) returns and before the
         * constructor body, so the lookups happen on the holder already built with v.
         */
        public final TextView titleLabel = requireView(R.id.feedback_title_label);
        public final TextView contactLabel = requireView(R.id.feedback_contact_label);
        public final EditText titleInput = requireView(R.id.feedback_title_input);
        public final EditText contactInput = requireView(R.id.feedback_contact_input);
        public final Button submitButton = requireView(R.id.J);
        /**
         * Stays null when showExtra is false. hideOptional checks only this field before it
         * touches optionalPanel.
         */
        @Nullable
        public final Button optionalButton;
        @Nullable
        public final View optionalPanel;
        /**
         * Looked up whatever showExtra is. It is recoloured by isFilled only when requireExtra is
         * set.
         */
        public final TextView optionalLabel;
        public final boolean requireExtra;
        @ColorInt
        public final int activeColor;
        @ColorInt
        public final int inactiveColor;
        /**
         * Always exactly four slots, in the order of ids B, C, D and E.
         */
        public final ImageSlot[] slots;

        @SuppressLint("SetTextI18n")
        public CustomSubmitLayout(@NonNull NestedScrollView v, boolean showExtra, boolean requireExtra) {
            super(v);
            optionalButton = showExtra ? requireView(R.id.o) : null;
            optionalPanel = showExtra ? requireView(R.id.feedback_optional_panel) : null;
            optionalLabel = requireView(R.id.feedback_optional_label);
            this.requireExtra = requireExtra;
            slots = new ImageSlot[]{
                    new ImageSlot(requireView(R.id.B)),
                    new ImageSlot(requireView(R.id.C)),
                    new ImageSlot(requireView(R.id.D)),
                    new ImageSlot(requireView(R.id.E))
            };
            activeColor = FeedbackUtils.resolveColor(v.getContext(), R.attr.feedbackActiveColor, Color.WHITE);
            inactiveColor = FeedbackUtils.resolveColor(v.getContext(), R.attr.feedbackInactiveColor, Color.WHITE);
            FeedbackManager manager = FeedbackManager.getInstance();
            // Throws NullPointerException if no dialog controller is registered in FeedbackManager
            // at construction time.
            final FeedbackDialogController controller = Objects.requireNonNull(manager.getController());
            // Both inputs are prefilled from the shared state, so a new holder shows text typed
            // under an earlier one.
            titleInput.setText(controller.presenter.store.getDescription());
            contactInput.setText(manager.draftText);
            titleInput.setOnFocusChangeListener(this);
            contactInput.setOnFocusChangeListener(this);
            // mark required fields
            titleLabel.setText(titleLabel.getText() + "*");
            contactLabel.setText(contactLabel.getText() + "*");
            if (requireExtra) {
                optionalLabel.setText(optionalLabel.getText() + "*");
            }
            // Every edit copies the full text into the store. For example, deleting the last
            // character stores "" and turns the label red, and typing one character restores
            // activeColor.
            titleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    controller.presenter.store.setDescription(text);
                    titleLabel.setTextColor(text.isEmpty() ? Color.RED : activeColor);
                }
            });

            contactInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // The contact text is kept on the manager rather than in the presenter store.
                    manager.draftText = text;
                    contactLabel.setTextColor(text.isEmpty() ? Color.RED : activeColor);
                }
            });
        }

        /**
         * Validates the stored values rather than the EditText contents and recolours every
         * checked label. Because it accumulates with |= instead of returning early, all labels
         * update in one call. Example: description "x", contact "", requireExtra false gives a
         * title label in activeColor, a red contact label, and a return value of false.
         */
        public boolean isFilled() {
            FeedbackManager manager = FeedbackManager.getInstance();
            FeedbackDialogController controller = Objects.requireNonNull(manager.getController());
            boolean isAnyEmpty = false;
            boolean isDescriptionEmpty = TextUtils.isEmpty(controller.presenter.store.getDescription());
            isAnyEmpty |= isDescriptionEmpty;
            titleLabel.setTextColor(isDescriptionEmpty ? Color.RED : activeColor);
            boolean isContactEmpty = TextUtils.isEmpty(manager.draftText);
            isAnyEmpty |= isContactEmpty;
            contactLabel.setTextColor(isContactEmpty ? Color.RED : activeColor);
            if (requireExtra) {
                // Attachments count only when requireExtra is set. An empty list then fails
                // validation and reddens the optional label.
                boolean isEmpty = controller.presenter.store.getAttachments().isEmpty();
                isAnyEmpty |= isEmpty;
                optionalLabel.setTextColor(isEmpty ? Color.RED : activeColor);
            }
            return !isAnyEmpty;
        }

        /**
         * Does nothing when showExtra was false and both views are null.
         */
        public void hideOptional() {
            if (optionalButton == null) {
                return;
            }
            optionalButton.setVisibility(View.GONE);
            optionalPanel.setVisibility(View.GONE);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!(v instanceof EditText)) {
                return;
            }
            EditText input = (EditText) v;
            input.setTextColor(hasFocus ? activeColor : inactiveColor);
            if (input == titleInput) {
                titleLabel.setTextColor(input.getText().length() == 0 ? Color.RED : activeColor);
            } else if (input == contactInput) {
                contactLabel.setTextColor(input.getText().length() == 0 ? Color.RED : activeColor);
            }
        }
    }

    /**
     * Only holds references to the select section's rows and groups. It sets no listeners or
     * state.
     */
    public static final class SelectLayout extends ViewHolder<NestedScrollView> {

        public final LinearLayout contentGroup = requireView(R.id.feedback_content_group);
        public final LinearLayout footerGroup = requireView(R.id.feedback_footer_group);
        public final View nameRow = requireView(R.id.y);
        public final View emailRow = requireView(R.id.feedback_email_row);
        public final View messageRow = requireView(R.id.feedback_message_row);
        public final View typeRow = requireView(R.id.L);

        public SelectLayout(NestedScrollView root) {
            super(root);
        }

    }

    /**
     * One attachment cell: a container holding an image view and a close button. The two children
     * are found with findViewById, which returns null if the container lacks those ids.
     */
    public static final class ImageSlot {

        @NonNull
        public final ViewGroup container;
        @NonNull
        public final ImageView imageView;
        @NonNull
        public final ImageView closeButton;

        public ImageSlot(@NonNull ViewGroup container) {
            this.container = container;
            this.imageView = container.findViewById(R.id.feedback_slot_image);
            this.closeButton = container.findViewById(R.id.feedback_slot_close);
        }

        /**
         * INVISIBLE keeps the slot's layout space. Clearing the close listener drops the reference
         * to any earlier handler.
         */
        public void hide() {
            container.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(null);
        }

        /**
         * Resets the slot to the placeholder. The container becomes clickable and the close button
         * is hidden and inert. The placeholder icon is centred and tinted with the resolved
         * feedbackImageTint colour.
         */
        public void show() {
            container.setVisibility(View.VISIBLE);
            container.setClickable(true);
            closeButton.setClickable(false);
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setOnClickListener(null);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.feedback_add_image);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(
                    FeedbackUtils.resolveColor(imageView.getContext(), R.attr.feedbackImageTint, Color.WHITE)));
        }

        /**
         * Does nothing for a null or recycled bitmap, leaving the slot in its previous state.
         * Otherwise it reverses show(): the close button becomes clickable and the container does
         * not.
         */
        public void setImage(@Nullable Bitmap bitmap, @NonNull OnClickListener closeListener) {
            if (bitmap == null || bitmap.isRecycled()) return;
            container.setClickable(false);
            closeButton.setClickable(true);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(closeListener);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tint is removed so the bitmap shows in its own colours instead of the
            // placeholder tint.
            ImageViewCompat.setImageTintList(imageView, null);
            imageView.setImageBitmap(bitmap);
        }
    }
}
