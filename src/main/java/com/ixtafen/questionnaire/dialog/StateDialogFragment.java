/*
 * Shows dialogs through a fragment whose content comes from a DialogHandler, and lets that
 * fragment rebuild its handler after the system recreates it. Building a fragment with a handler
 * and an entry registers the entry in a static map keyed by tag. showSafely then adds the fragment
 * under that tag, so a fragment made by the no-argument constructor can find the entry in
 * onCreate, call its createBuilder and pass the saved bundle to restoreState. The handler writes
 * into the instance state, supplies the dialog and hears about start and dismissal. A dismissal
 * without saved state detaches the entry.
 */
package com.ixtafen.questionnaire.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class StateDialogFragment extends DialogFragment {

    /**
     * Describes one kind of state-preserving dialog: its tag, a factory that builds a handler from
     * a Context, the fragment currently showing it, and an argument array whose length is fixed at
     * construction.
     */
    public static final class DialogEntry {

        public final String tag;
        public final Function1<Context, DialogHandler> createBuilder;
        /**
         * Set by attach from onCreateDialog and reset to null by detach when the dialog is
         * dismissed without saved state.
         */
        public StateDialogFragment fragment;
        /**
         * detach clears the slots in place rather than replacing the array, so the length given to
         * the constructor is kept.
         */
        public Object[] args;

        public DialogEntry(String tag, int argsLength, Function1<? super Context, ? extends DialogHandler> createBuilder) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(createBuilder, "createBuilder");
            this.tag = tag;
            this.createBuilder = (Function1<Context, DialogHandler>) createBuilder;
            args = new Object[argsLength];
        }

        public final void attach(StateDialogFragment showingFragment) {
            Intrinsics.checkNotNullParameter(showingFragment, "showingFragment");
            fragment = showingFragment;
        }

        // Forgets the showing fragment and clears every stored argument.
        public final void detach() {
            fragment = null;
            Arrays.fill(args, null);
        }

        public final String getTag() {
            return tag;
        }

        public final Function1<Context, DialogHandler> getCreateBuilder() {
            return createBuilder;
        }

        /**
         * Whether a fragment showing this entry may be cancelled (back key, touch outside).
         */
        private boolean cancelable = true;

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final boolean isCancelable() {
            return cancelable;
        }

        /**
         * The priority is the number of argument slots: the policy dialogs built with 0 take the
         * count of the dialog they confirm, so their handlers find slots 2 and 3.
         */
        public final int getPriority() {
            return args.length;
        }

        public final void setPriority(int priority) {
            args = Arrays.copyOf(args, priority);
        }

        /**
         * True while a fragment shows this entry.
         */
        public final boolean isEnabled() {
            return fragment != null;
        }

        public final Object[] getValues() {
            return args;
        }
    }

    /**
     * DefaultImpls holds the default bodies: accept any restore, save nothing, and ignore start
     * and dismissal.
     */
    public interface DialogHandler {

        /**
         * Returning false makes a recreated fragment stop showing a dialog and dismiss itself; the
         * bundle is the one onCreate received and may be null.
         */
        boolean restoreState(Bundle bundle);

        Bundle saveState();

        void onDismissed(boolean z, DialogInterface dialogInterface);

        void onStarted(boolean isFirst, Dialog dialog);

        /**
         * A null result makes the fragment fall back to the dialog built by DialogFragment.
         */
        Dialog createDialog();

        final class DefaultImpls {
            public static boolean restoreState(DialogHandler dialogHandler, Bundle bundle) {
                return true;
            }

            public static Bundle saveState(DialogHandler dialogHandler) {
                return null;
            }

            public static void onDismissed(DialogHandler dialogHandler, boolean isStateSaved, DialogInterface dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
            }

            public static void onStarted(DialogHandler dialogHandler, boolean isFirst, Dialog dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final HashMap<String, DialogEntry> getRegistry() {
            return registry;
        }

        // Keeps the first entry registered for a tag so it can be found again after recreation.
        public final void register(DialogEntry instance) {
            Intrinsics.checkNotNullParameter(instance, "instance");
            // register never replaces an existing tag, so the factory used on recreation is the
            // one from the first entry registered for that tag.
            if (getRegistry().containsKey(instance.getTag())) return;
            getRegistry().put(instance.getTag(), instance);
        }
    }

    public static final Companion companion = new Companion(null);
    /**
     * Nothing in this class removes entries, so they outlive their fragments; the key is the tag a
     * fragment is shown under, which is how onCreate and onDismiss find the entry again.
     */
    public static final HashMap<String, DialogEntry> registry = new HashMap();

    /**
     * Null in a fragment made by the no-argument constructor until onCreate rebuilds it; stays
     * null if no entry is registered for the tag or restoreState refuses.
     */
    public DialogHandler handler;
    public DialogEntry entry;

    /**
     * Does nothing when the fragment is detached or has no dialog; once the state is saved it
     * dismisses allowing state loss, because a plain dismiss would throw then.
     */
    public final void dismissSafely() {
        if (isDetached() || getDialog() == null) return;
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        DialogHandler dialogHandler = handler;
        Bundle saveState;
        if (dialogHandler != null) {
            saveState = dialogHandler.saveState();
        } else {
            saveState = null;
        }
        // The handler's keys go into the same bundle the fragment gets back in onCreate, where it
        // is passed to restoreState.
        if (saveState != null) {
            outState.putAll(saveState);
        }
        super.onSaveInstanceState(outState);
    }

    public final void showSafely(FragmentManager manager) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        if (manager.isDestroyed()) return;
        if (manager.isStateSaved()) {
            // show() would throw once the state is saved, so commit the transaction allowing state loss.
            FragmentTransaction beginTransaction = manager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "manager.beginTransaction()");
            beginTransaction.add(this, (entry != null ? entry.getTag() : null));
            beginTransaction.commitAllowingStateLoss();
            return;
        }
        // Showing under the entry's tag is what lets a recreated fragment find its entry in the
        // registry.
        DialogEntry dialogEntry = entry;
        show(manager, (dialogEntry != null ? dialogEntry.getTag() : null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A handler set by the two-argument constructor means nothing has to be rebuilt.
        if (handler != null) return;
        // Recreated by the system: rebuild the handler from the entry registered under this tag.
        String tag = getTag();
        DialogEntry dialogEntry = tag != null ? registry.get(tag) : null;
        if (dialogEntry != null) {
            Function1<Context, DialogHandler> createBuilder = dialogEntry.getCreateBuilder();
            // The activity is preferred as the Context for the factory, with requireContext as the
            // fallback.
            Context context = getActivity();
            if (context == null) {
                context = requireContext();
            }
            Intrinsics.checkNotNullExpressionValue(context, "activity ?: requireContext()");
            DialogHandler dialogHandler = createBuilder.invoke(context);
            // A refused restore leaves handler and entry null and removes the fragment without
            // showing a dialog.
            if (dialogHandler.restoreState(savedInstanceState)) {
                this.entry = dialogEntry;
                this.handler = dialogHandler;
                return;
            }
            setShowsDialog(false);
            dismiss();
            return;
        }
        // No entry is registered under this tag, so the fragment shows no dialog and keeps no
        // handler.
        setShowsDialog(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogEntry dialogEntry = entry;
        if (dialogEntry != null) {
            // Records this fragment as the one showing the entry before the dialog is created.
            dialogEntry.attach(this);
        }
        DialogHandler dialogHandler = handler;
        if (dialogHandler != null) {
            Dialog createDialog = dialogHandler.createDialog();
            if (createDialog != null) {
                return createDialog;
            }
        }
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        return onCreateDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DialogHandler dialogHandler = handler;
            if (dialogHandler != null) {
                // isInitial is true only for a fragment made by the no-argument constructor, and
                // that is the value passed on as isFirst.
                dialogHandler.onStarted(isInitial, dialog);
            }
        }
    }

    /**
     * Fixed by the constructor: false for a fragment built with a handler and an entry, true for
     * one built without them.
     */
    public final boolean isInitial;

    public StateDialogFragment() {
        this.handler = null;
        this.entry = null;
        this.isInitial = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DialogHandler dialogHandler = handler;
        if (dialogHandler != null) {
            // The handler learns whether the dismissal happened after the state was saved.
            dialogHandler.onDismissed(isStateSaved(), dialog);
        }
        // Arguments are cleared only when the state is not saved, so the entry keeps them across a
        // dismissal that happens after saving.
        if (!isStateSaved()) {
            DialogEntry dialogEntry = entry;
            if (dialogEntry == null) {
                // When entry was never set, the entry registered under this fragment's tag is
                // detached instead.
                dialogEntry = registry.get(getTag());
            }
            if (dialogEntry != null) {
                dialogEntry.detach();
            }
        }
        super.onDismiss(dialog);
    }

    /**
     * Registering here puts the entry in the registry before the fragment is shown, so a later
     * recreation can rebuild the handler.
     */
    public StateDialogFragment(DialogHandler handler, DialogEntry entry) {
        Intrinsics.checkNotNullParameter(handler, "obj");
        Intrinsics.checkNotNullParameter(entry, "instance");
        this.handler = handler;
        this.entry = entry;
        this.isInitial = false;
        companion.register(entry);
    }
}
