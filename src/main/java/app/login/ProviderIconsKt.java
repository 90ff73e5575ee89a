/*
 * Eleven composables each draw one fixed drawable resource as an Image with no content
 * description, and each has a restart helper. Every composable opens a restart group and skips
 * drawing when no change flags are set and the composer allows skipping. Otherwise it resolves its
 * resource group through DrawableResourcesKt and StorageHelper.painterResource. After closing the
 * group it registers its helper as the recompose callback, which calls the composable again with
 * the lowest change bit set. ProviderIconSized is the only one that sets a modifier and a content
 * scale; the rest leave those Image parameters null.
 */
package app.login;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.unit.Dp;

import app.login.res.DrawableResourcesKt;
import app.login.res.StabilityHolder;

import resources.StorageHelper;

public final class ProviderIconsKt {

    /**
     * Draws resource group B. When $changed is zero and the composer is skipping, skipToGroupEnd
     * keeps the earlier output and no Image is emitted; any nonzero $changed, such as the value a
     * restart passes in, forces the Image call.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconJ(Composer $composer, int $changed) {
        // The composer matches this group by the key given to startRestartGroup, so each function
        // keeps its own fixed key across calls.
        $composer = $composer.startRestartGroup(1251588570);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupB(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        // A null scope means the runtime offers no restart for this group, so no callback is
        // registered.
        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The lambda captures this call's $changed, so a restart reuses those flags through
            // updateProviderIconJ.
            endRestartGroup.updateScope((composer, i) -> updateProviderIconJ($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group E, using the same skip test, restart group and callback registration as
     * the other plain icons.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconI(Composer $composer, int $changed) {
        // Fixed key for this function's group; if it is shared with another function, the composer
        // could match the wrong group.
        $composer = $composer.startRestartGroup(-1344764573);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupE(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconI($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group W. Its restart callback goes to updateProviderIconH, which calls this
     * function again.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconH(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-1826642728);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupW(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconH($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group D with default Image sizing and scaling; its restart callback goes
     * through updateProviderIconG.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconG(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(2146308303);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupD(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconG($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group C; on restart, updateProviderIconF re-enters with the captured flags
     * plus the lowest bit.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconF(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-1704657664);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupC(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconF($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group X and is the only icon here with an explicit size and scale; its
     * restart goes through updateProviderIconSized.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconSized(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(1883485779);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Size.size with Dp.constructor_impl(28) makes a 28 by 28 dp box, and ContentScale
            // FillBounds stretches the image to fill it, even if the aspect ratio changes.
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupX(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(28)),
                    null,
                    ContentScale.Companion.getFillBounds(),
                    0.0f,
                    null,
                    $composer,
                    25016,
                    104
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconSized($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group V; like the others it takes no inputs besides the composer and its
     * change flags.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconE(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-1461690514);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupV(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconE($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group Y; its restart callback goes through updateProviderIconD.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconD(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(805240059);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupY(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconD($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group F; it is skipped only when $changed is zero and the composer reports
     * skipping.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconC(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(1949011060);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupF(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconC($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group Z; its restart callback goes through updateProviderIconB.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconB(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-1020047084);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupZ(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconB($changed, composer, i));
        }
        return;
    }

    /**
     * Draws resource group A, the only icon whose group letter matches its own suffix.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ProviderIconA(Composer $composer, int $changed) {
        $composer = $composer.startRestartGroup(-2050137095);
        if ($changed == 0 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            ImageKt.Image(
                    StorageHelper.painterResource(
                            DrawableResourcesKt.getResourceGroupA(StabilityHolder.INSTANCE), $composer, 0
                    ),
                    (String) null,
                    null,
                    null,
                    (ContentScale) null,
                    0.0f,
                    null,
                    $composer,
                    56,
                    124
            );
        }

        var endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((composer, i) -> updateProviderIconA($changed, composer, i));
        }
        return;
    }

    /**
     * Restart entry for ProviderIconA. It ignores its int argument, ORs 1 into the captured flags,
     * passes them through updateChangedFlags and redraws with the given composer. It returns the
     * Unit singleton so it fits the lambda's return type.
     */
    public static final coroutines.Unit updateProviderIconA(int $changed, Composer composer, int i) {
        ProviderIconA(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Same restart path for ProviderIconB: the captured flags with bit 1 added are passed through
     * updateChangedFlags.
     */
    public static final coroutines.Unit updateProviderIconB(int $changed, Composer composer, int i) {
        ProviderIconB(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconC; because 1 is ORed in, the flags handed on are never zero
     * before updateChangedFlags.
     */
    public static final coroutines.Unit updateProviderIconC(int $changed, Composer composer, int i) {
        ProviderIconC(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconD; the trailing int argument is unused.
     */
    public static final coroutines.Unit updateProviderIconD(int $changed, Composer composer, int i) {
        ProviderIconD(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconE; it uses the composer from the restart, not the one from the
     * first call.
     */
    public static final coroutines.Unit updateProviderIconE(int $changed, Composer composer, int i) {
        ProviderIconE(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconSized; its flag handling is the same as for the plain icons.
     */
    public static final coroutines.Unit updateProviderIconSized(int $changed, Composer composer, int i) {
        ProviderIconSized(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconF.
     */
    public static final coroutines.Unit updateProviderIconF(int $changed, Composer composer, int i) {
        ProviderIconF(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconG.
     */
    public static final coroutines.Unit updateProviderIconG(int $changed, Composer composer, int i) {
        ProviderIconG(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconH.
     */
    public static final coroutines.Unit updateProviderIconH(int $changed, Composer composer, int i) {
        ProviderIconH(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconI.
     */
    public static final coroutines.Unit updateProviderIconI(int $changed, Composer composer, int i) {
        ProviderIconI(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }

    /**
     * Restart entry for ProviderIconJ.
     */
    public static final coroutines.Unit updateProviderIconJ(int $changed, Composer composer, int i) {
        ProviderIconJ(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return coroutines.Unit.INSTANCE;
    }
}
