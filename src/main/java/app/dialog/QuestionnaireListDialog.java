/*
 * Bottom-anchored dialog listing a questionnaire's questions in a RecyclerView driven by a
 * QuestionAdapter. The adapter owns the questionnaire and can close the dialog through a callback.
 * Saved state is just that questionnaire, written and read under the questionnaire key. Leaving,
 * by the back button or back key, hands the questionnaire to a new ExitDialog flagged
 * fromListDialog, shows it, then closes this dialog; ExitDialog's resume builds a fresh list
 * dialog from those arguments. show() styles the window as a bottom sheet before displaying it.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.questionnaire.Questionnaire;
import com.ixtafen.questionnaire.R;
import com.ixtafen.questionnaire.adapter.QuestionAdapter;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import kotlin.Unit;

import base.BaseDialog;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QuestionnaireListDialog extends BaseDialog implements View.OnClickListener {

    public final FragmentActivity activity;
    public final QuestionAdapter adapter;

    public final QuestionAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public Bundle saveState() {
        // The Bundle from the base class is ignored; the returned Bundle holds only the adapter's
        // questionnaire.
        super.saveState();
        Bundle arguments = new Bundle();
        arguments.putParcelable("questionnaire", this.adapter.getQuestionnaire());
        return arguments;
    }

    @Override
    public boolean restoreState(Bundle arguments) {
        super.restoreState(arguments);
        // A missing Bundle or key leaves the adapter's current questionnaire untouched, and the
        // method returns true in every case.
        Questionnaire questionnaire = arguments != null ? (Questionnaire)arguments.getParcelable("questionnaire") : null;
        if (questionnaire != null) {
            this.adapter.updateQuestionnaire(questionnaire);
        }

        return true;
    }

    @Override
    public StateDialogFragment.DialogEntry getDialogSpec() {
        return LIST_DIALOG_SPEC;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    /**
     * The exit dialog is shown before this one is closed, and it carries the fromListDialog flag
     * so its resume button rebuilds a list dialog.
     */
    public final void openExitDialog() {
        ExitDialog exitDialog = new ExitDialog(this.activity);
        exitDialog.getArguments().putParcelable("questionnaire", this.adapter.getQuestionnaire());
        exitDialog.getArguments().putBoolean("fromListDialog", true);
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "context.supportFragmentManager");
        exitDialog.showSafely(fragmentManager);
        // Closes through the hosting fragment if any; a bare dialog is dismissed only while it is
        // showing.
        StateDialogFragment fragment = this.getFragment();
        if (fragment != null) {
            fragment.dismissSafely();
        } else if (this.isShowing()) {
            this.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.back) {
            this.openExitDialog();
        }

    }

    @Override
    public void show() {
        // Window settings are applied before super.show() so the dialog first appears at the
        // bottom, full width, dimmed by 0.7 behind and with the bottom-sheet animation.
        Window window = this.getWindow();
        if (window != null) {
            View dialogView = window.getDecorView();
            dialogView.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                attributes.dimAmount = 0.7F;
                attributes.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(attributes);
            }
        }

        super.show();
    }

    public static final Companion COMPANION = new Companion(null);

    /**
     * Entry pairing this dialog's tag with the factory that builds it from a Context.
     */
    public static final StateDialogFragment.DialogEntry LIST_DIALOG_SPEC = new StateDialogFragment.DialogEntry("QuestionnaireListDialogTag", 4, QuestionnaireListDialogFactory.INSTANCE);

    // Back opens the exit dialog; back and enter are both consumed.
    public static final boolean handleKey(QuestionnaireListDialog dialog, DialogInterface di, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialog.openExitDialog();
                handled = true;
                break;
            case KeyEvent.KEYCODE_ENTER:
                handled = true;
        }

        return handled;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public QuestionnaireListDialog(FragmentActivity activity) {
        super(activity, R.style.BottomDialog);

        this.activity = activity;
        this.setContentView(R.layout.dialog_questionnaire_list);
        this.findViewById(R.id.back).setOnClickListener(this);
        // Full screen height in pixels, used below to size the list.
        int maxHeight = activity.getResources().getDisplayMetrics().heightPixels;
        final float density = activity.getResources().getDisplayMetrics().density;
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(activity, 1, false)));
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");

        // Handed to the adapter so it can close this dialog: through the fragment when hosted,
        // otherwise by dismissing only while still showing.
        class DismissCallback extends Lambda implements Function0 {
            public void invokeDismiss() {
                StateDialogFragment fragment = QuestionnaireListDialog.this.getFragment();
                if (fragment != null) {
                    fragment.dismissSafely();
                } else if (QuestionnaireListDialog.this.isShowing()) {
                    QuestionnaireListDialog.this.dismiss();
                }
            }

            DismissCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeDismiss();
                return Unit.INSTANCE;
            }
        }

        this.adapter = new QuestionAdapter(recyclerView, new DismissCallback());
        recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        ViewGroup.LayoutParams currentParams = recyclerView.getLayoutParams();
        // The height is set only when the list sits in a LinearLayoutCompat: screen height minus
        // 88 dp, e.g. 1920 px at density 3.0 gives 1920 - 264 = 1656 px.
        LinearLayout.LayoutParams layoutParams = currentParams instanceof LinearLayoutCompat.LayoutParams ? (LinearLayoutCompat.LayoutParams)currentParams : null;
        if (layoutParams != null) {
            layoutParams.height = maxHeight - (int)((float)88 * density);
        }

        recyclerView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        // Outside taps are ignored, and the key listener routes back to the exit dialog instead of
        // cancelling.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener((DialogInterface.OnKeyListener) (di, keyCode, event) -> handleKey(QuestionnaireListDialog.this, di, keyCode, event));
    }

}
