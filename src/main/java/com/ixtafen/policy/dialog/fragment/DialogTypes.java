/*
 * Defines the fixed set of StateDialogFragment.DialogEntry descriptors the policy dialogs are shown
 * with. Each descriptor pairs a name and an int with a factory that turns a Context into a fresh
 * StateDialogFragment.DialogHandler. The descriptors are created once during class initialization
 * and shared through public static fields and the matching getters on INSTANCE. Two exit-confirm
 * types copy their priority from another type, so the static block must build privatePolicyDialog
 * and realNameAuthDialog before them. The factories are stateless singletons, and each call to
 * invoke builds a new dialog object.
 */
package com.ixtafen.policy.dialog.fragment;

import android.content.Context;

import com.ixtafen.policy.dialog.PolicyContentDialog;
import com.ixtafen.policy.dialog.PolicyDialog;
import com.ixtafen.policy.dialog.ExitConfirmPolicyDialog;
import com.ixtafen.questionnaire.dialog.StateDialogFragment;

import app.policy.dialog.AuthDialog;
import app.policy.dialog.DialogFlow;
import app.policy.dialog.GameTimeDialog;
import app.policy.dialog.NetworkErrorDialog;
import app.policy.dialog.SchoolAgeDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogTypes {

    /**
     * Single instance through which callers reach the getters; the descriptors themselves are
     * static, so every caller sees the same objects.
     */
    public static final DialogTypes INSTANCE = new DialogTypes();

    /**
     * These two are built by field initializers, which run in textual order before the static
     * block, and get no setCancelable or setPriority call after construction.
     */
    public static final StateDialogFragment.DialogEntry schoolAgeDialog = new StateDialogFragment.DialogEntry("SchoolAgeDialog", 4,
        SchoolAgeDialogFactory.INSTANCE);
    public static final StateDialogFragment.DialogEntry policyContentDialog = new StateDialogFragment.DialogEntry("PolicyContentDialog", 4,
        PolicyContentDialogFactory.INSTANCE);
    /**
     * Blank finals that the static block below assigns exactly once each; the order of those
     * assignments matters for the priority copies.
     */
    public static final StateDialogFragment.DialogEntry privatePolicyDialog;
    public static final StateDialogFragment.DialogEntry exitConfirmPolicyDialog;
    public static final StateDialogFragment.DialogEntry realNameAuthDialog;
    public static final StateDialogFragment.DialogEntry exitConfirmDialog;
    public static final StateDialogFragment.DialogEntry networkErrorDialog;
    public static final StateDialogFragment.DialogEntry healthTipsDialog;

    static {
        StateDialogFragment.DialogEntry privatePolicy = new StateDialogFragment.DialogEntry("PrivatePolicyDialog", 4,
            PrivatePolicyDialogFactory.INSTANCE);
        // Marked not cancelable; the exit-confirm type built next copies this type's priority but
        // sets its own cancelable flag.
        privatePolicy.setCancelable(false);
        privatePolicyDialog = privatePolicy;

        // Created with 0 and then given privatePolicyDialog's priority, so the two share one value
        // at initialization; the copy is taken once, and a later setPriority on
        // privatePolicyDialog is not followed. This read needs privatePolicyDialog assigned above:
        // moved before that assignment it would see null, getPriority would throw, and class
        // initialization would fail.
        StateDialogFragment.DialogEntry exitConfirmPolicy = new StateDialogFragment.DialogEntry("ExitConfirmPolicyDialog", 0,
            ExitConfirmPolicyDialogFactory.INSTANCE);
        exitConfirmPolicy.setPriority(privatePolicyDialog.getPriority());
        exitConfirmPolicy.setCancelable(false);
        exitConfirmPolicyDialog = exitConfirmPolicy;

        StateDialogFragment.DialogEntry realNameAuth = new StateDialogFragment.DialogEntry("RealNameAuthDialog", 4,
            RealNameAuthDialogFactory.INSTANCE);
        realNameAuth.setCancelable(false);
        realNameAuthDialog = realNameAuth;

        StateDialogFragment.DialogEntry exitConfirm = new StateDialogFragment.DialogEntry("ExitConfirmDialog", 0,
            ExitConfirmDialogFactory.INSTANCE);
        // Same pattern as above: the priority is copied once from realNameAuthDialog, which must
        // already be assigned at this point.
        exitConfirm.setPriority(realNameAuthDialog.getPriority());
        exitConfirm.setCancelable(false);
        exitConfirmDialog = exitConfirm;

        // Like the two field-initialized types, these keep the constructor's cancelable setting.
        networkErrorDialog = new StateDialogFragment.DialogEntry("NetworkErrorDialog", 4,
            NetworkErrorDialogFactory.INSTANCE);
        healthTipsDialog = new StateDialogFragment.DialogEntry("HealthTipsDialog", 4,
            HealthTipsDialogFactory.INSTANCE);
    }

    /**
     * The getters hand out the shared descriptors themselves, so a setPriority or setCancelable
     * made through one caller changes the type for every later use.
     */
    public final StateDialogFragment.DialogEntry getExitConfirmDialog() {
        return exitConfirmDialog;
    }

    public final StateDialogFragment.DialogEntry getExitConfirmPolicyDialog() {
        return exitConfirmPolicyDialog;
    }

    public final StateDialogFragment.DialogEntry getHealthTipsDialog() {
        return healthTipsDialog;
    }

    public final StateDialogFragment.DialogEntry getNetworkErrorDialog() {
        return networkErrorDialog;
    }

    public final StateDialogFragment.DialogEntry getPolicyContentDialog() {
        return policyContentDialog;
    }

    public final StateDialogFragment.DialogEntry getPrivatePolicyDialog() {
        return privatePolicyDialog;
    }

    public final StateDialogFragment.DialogEntry getRealNameAuthDialog() {
        return realNameAuthDialog;
    }

    public final StateDialogFragment.DialogEntry getSchoolAgeDialog() {
        return schoolAgeDialog;
    }

    /**
     * Each factory is a stateless singleton with a private constructor; super(1) gives the Kotlin
     * Lambda base an arity of one Context argument, and invoke returns a new dialog object on
     * every call rather than a cached one.
     */
    static final class ExitConfirmDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final ExitConfirmDialogFactory INSTANCE = new ExitConfirmDialogFactory();

        private ExitConfirmDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // The exit-confirm type yields an AuthDialog.AuthFragment built from the supplied
            // context, not the DialogFlow.Builder of the realNameAuthDialog whose priority it
            // shares.
            return new AuthDialog.AuthFragment(it);
        }
    }

    static final class ExitConfirmPolicyDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final ExitConfirmPolicyDialogFactory INSTANCE = new ExitConfirmPolicyDialogFactory();

        private ExitConfirmPolicyDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // exitConfirmPolicyDialog yields a PolicyDialogs.PolicyDialogBuilder, while the
            // privatePolicyDialog it borrows its priority from yields a
            // PolicyDialog.DialogFragmentBuilder.
            return new ExitConfirmPolicyDialog.PolicyDialogBuilder(it);
        }
    }

    static final class HealthTipsDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final HealthTipsDialogFactory INSTANCE = new HealthTipsDialogFactory();

        private HealthTipsDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // healthTipsDialog maps to GameTimeDialog.GameTimeFragment.
            return new GameTimeDialog.GameTimeFragment(it);
        }
    }

    static final class NetworkErrorDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final NetworkErrorDialogFactory INSTANCE = new NetworkErrorDialogFactory();

        private NetworkErrorDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new NetworkErrorDialog.NetworkErrorFragment(it);
        }
    }

    static final class PolicyContentDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final PolicyContentDialogFactory INSTANCE = new PolicyContentDialogFactory();

        private PolicyContentDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new PolicyContentDialog.PolicyContentView(it);
        }
    }

    static final class PrivatePolicyDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final PrivatePolicyDialogFactory INSTANCE = new PrivatePolicyDialogFactory();

        private PrivatePolicyDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new PolicyDialog.DialogFragmentBuilder(it);
        }
    }

    static final class RealNameAuthDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final RealNameAuthDialogFactory INSTANCE = new RealNameAuthDialogFactory();

        private RealNameAuthDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // realNameAuthDialog maps to DialogFlow.Builder rather than to an AuthDialog class.
            return new DialogFlow.Builder(it);
        }
    }

    static final class SchoolAgeDialogFactory extends Lambda<StateDialogFragment.DialogHandler>
        implements Function1<Context, StateDialogFragment.DialogHandler> {

        public static final SchoolAgeDialogFactory INSTANCE = new SchoolAgeDialogFactory();

        private SchoolAgeDialogFactory() {
            super(1);
        }

        @Override
        public final StateDialogFragment.DialogHandler invoke(Context it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return new SchoolAgeDialog.SchoolAgeDialogFragment(it);
        }
    }
}
