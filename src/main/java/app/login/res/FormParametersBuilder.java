/*
 * Supplies DrawableResource descriptors for the login module's image assets. Each builder method
 * constructs a new DrawableResource from a key of the form "drawable:<name>" and one or more
 * ResourceItem entries that point at files under composeResources. Each short-named method
 * (appleId(), close() and so on) just calls its builder. The getResourceGroup methods that take a
 * StabilityHolder return whatever ProviderRegistry.INSTANCE gives back. The class keeps no state
 * of its own, so no call order is needed, and every builder call allocates fresh ResourceItem and
 * DrawableResource objects.
 */
package app.login.res;

import fc.DensityQualifier;
import fc.DrawableResource;
import fc.ResourceItem;

import u9.v0_2;
import u9.w0_2;

/**
 * Drawable resources of the login module. The methods taking a {@link StabilityHolder}
 * return the cached instances held by {@link ProviderRegistry}; the others build them.
 */
public final class FormParametersBuilder {
    /**
     * Returns ProviderRegistry.INSTANCE.resourceGroupA() as it is, with no construction or caching
     * in this class. Whether repeated calls give back the same object is therefore decided by
     * ProviderRegistry alone.
     */
    public static final DrawableResource getResourceGroupA(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupA();
    }

    /**
     * Group B follows the same pattern: the result is whatever
     * ProviderRegistry.INSTANCE.resourceGroupB() returns, with no wrapping around it here.
     */
    public static final DrawableResource getResourceGroupB(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupB();
    }

    /**
     * Group C is read through the static ProviderRegistry.INSTANCE field on every call rather than
     * being stored in this class.
     */
    public static final DrawableResource getResourceGroupC(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupC();
    }

    /**
     * Group D maps one-to-one onto ProviderRegistry's resourceGroupD(). The letter in this method
     * name and the registry method it calls must stay paired if either is renamed.
     */
    public static final DrawableResource getResourceGroupD(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupD();
    }

    /**
     * Group E uses the same direct delegation to the registry as groups A to D.
     */
    public static final DrawableResource getResourceGroupE(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupE();
    }

    /**
     * Group F is the last registry accessor before the builders; groups V to Z follow at the end
     * of the class.
     */
    public static final DrawableResource getResourceGroupF(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupF();
    }

    /**
     * Unlike the PNG builders below, this one has a single ResourceItem for an XML file in the
     * unqualified drawable folder, so there are no per-density variants. That one item is passed
     * through v0_2.c, not combined in an array through w0_2.g. The key uses compose_multiplatform
     * with an underscore while the file name uses a hyphen, so the key and the path have to be
     * edited separately.
     */
    public static final DrawableResource composeMultiplatformDrawable() {
        // The trailing pair -1L, -1L is passed unchanged to every ResourceItem in this class.
        return new DrawableResource("drawable:compose_multiplatform", v0_2.c(new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/compose-multiplatform.xml", -1L, -1L)));
    }

    /**
     * Serves as the template for every PNG builder that follows, with five ResourceItem entries.
     * The first four take their qualifier from v0_2.c applied to HDPI, XHDPI, XXHDPI and XXXHDPI
     * in that order. The fifth is built with w0_2.e() and points at the plain drawable folder. All
     * five paths share the base file name that repeats the key's suffix after "drawable:".
     */
    public static final DrawableResource appleIdDrawable() {
        // Each density pairs with its own folder: HDPI with drawable-hdpi, XXXHDPI with
        // drawable-xxxhdpi, and the w0_2.e() item with plain drawable. Adding a density means
        // adding an item whose DensityQualifier and folder name agree.
        return new DrawableResource("drawable:ic_apple_id", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_apple_id.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_apple_id.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_apple_id.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_apple_id.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_apple_id.png", -1L, -1L)}));
    }

    /**
     * As a worked case, key "drawable:ic_close" yields paths from .../drawable-hdpi/ic_close.png
     * up to .../drawable-xxxhdpi/ic_close.png, then .../drawable/ic_close.png. Each call allocates
     * one DrawableResource and five ResourceItem objects.
     */
    public static final DrawableResource closeDrawable() {
        return new DrawableResource("drawable:ic_close", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_close.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_close.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_close.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_close.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_close.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_complete_pop. Nothing here derives the paths from the key, so renaming this
     * image means editing the key and all five paths together.
     */
    public static final DrawableResource completePopDrawable() {
        return new DrawableResource("drawable:ic_complete_pop", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_complete_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_complete_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_complete_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_complete_pop.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_complete_pop.png", -1L, -1L)}));
    }

    /**
     * Places ic_error_pop in the same five-entry layout as ic_complete_pop above, with its own key
     * and files.
     */
    public static final DrawableResource errorPopDrawable() {
        return new DrawableResource("drawable:ic_error_pop", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_error_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_error_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_error_pop.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_error_pop.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_error_pop.png", -1L, -1L)}));
    }

    /**
     * Despite its name, ic_fallback is an ordinary entry. Nothing in this class picks it when
     * another drawable is absent; a caller has to ask for it.
     */
    public static final DrawableResource fallbackDrawable() {
        return new DrawableResource("drawable:ic_fallback", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_fallback.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_fallback.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_fallback.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_fallback.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_fallback.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_login_delete, distinct from ic_set_delete further down, which has its own
     * key and files.
     */
    public static final DrawableResource loginDeleteDrawable() {
        return new DrawableResource("drawable:ic_login_delete", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_login_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_login_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_login_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_login_delete.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_login_delete.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_login_phone. It is a separate resource from ic_phone below, and the two
     * share neither key nor paths.
     */
    public static final DrawableResource loginPhoneDrawable() {
        return new DrawableResource("drawable:ic_login_phone", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_login_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_login_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_login_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_login_phone.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_login_phone.png", -1L, -1L)}));
    }

    /**
     * Builds ic_login_validate with the standard HDPI-to-XXXHDPI entries plus an unqualified
     * fallback path.
     */
    public static final DrawableResource loginValidateDrawable() {
        return new DrawableResource("drawable:ic_login_validate", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_login_validate.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_login_validate.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_login_validate.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_login_validate.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_login_validate.png", -1L, -1L)}));
    }

    /**
     * Builds ic_phone, which is not an alias of ic_login_phone; changing one image leaves the
     * other untouched.
     */
    public static final DrawableResource phoneDrawable() {
        return new DrawableResource("drawable:ic_phone", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_phone.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_phone.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_phone.png", -1L, -1L)}));
    }

    /**
     * Builds ic_privacy with the same five-item array passed to w0_2.g.
     */
    public static final DrawableResource privacyDrawable() {
        return new DrawableResource("drawable:ic_privacy", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_privacy.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_privacy.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_privacy.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_privacy.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_privacy.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_qq. The ic_zf_qq builder further down is a different key that points at
     * different files.
     */
    public static final DrawableResource qqDrawable() {
        return new DrawableResource("drawable:ic_qq", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_qq.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_qq.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_selected, unrelated in code to img_selected_btn. The ic_ and img_ prefixes
     * keep their keys and files apart.
     */
    public static final DrawableResource selectedDrawable() {
        return new DrawableResource("drawable:ic_selected", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_selected.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_selected.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_selected.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_selected.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_selected.png", -1L, -1L)}));
    }

    /**
     * Builds ic_set_delete, the counterpart by name of ic_login_delete, with its own five paths.
     */
    public static final DrawableResource setDeleteDrawable() {
        return new DrawableResource("drawable:ic_set_delete", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_set_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_set_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_set_delete.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_set_delete.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_set_delete.png", -1L, -1L)}));
    }

    /**
     * Builds ic_set_enter with the standard five-entry density layout.
     */
    public static final DrawableResource setEnterDrawable() {
        return new DrawableResource("drawable:ic_set_enter", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_set_enter.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_set_enter.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_set_enter.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_set_enter.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_set_enter.png", -1L, -1L)}));
    }

    /**
     * Uses the key ic_wechat. Its zf-prefixed counterpart is a separate entry below.
     */
    public static final DrawableResource wechatDrawable() {
        return new DrawableResource("drawable:ic_wechat", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_wechat.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_wechat.png", -1L, -1L)}));
    }

    /**
     * Builds ic_zf_qq, whose five paths repeat the full base name including the zf_ part.
     */
    public static final DrawableResource zfQqDrawable() {
        return new DrawableResource("drawable:ic_zf_qq", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_zf_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_zf_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_zf_qq.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_zf_qq.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_zf_qq.png", -1L, -1L)}));
    }

    /**
     * Builds ic_zf_wechat with the same layout as ic_zf_qq above.
     */
    public static final DrawableResource zfWechatDrawable() {
        return new DrawableResource("drawable:ic_zf_wechat", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/ic_zf_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/ic_zf_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/ic_zf_wechat.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/ic_zf_wechat.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/ic_zf_wechat.png", -1L, -1L)}));
    }

    /**
     * Here the keys switch from the ic_ prefix to img_. The prefix belongs to both the key and the
     * file name, and the density folders stay the same.
     */
    public static final DrawableResource imgLoadingDrawable() {
        return new DrawableResource("drawable:img_loading", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/img_loading.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/img_loading.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/img_loading.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/img_loading.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/img_loading.png", -1L, -1L)}));
    }

    /**
     * Builds img_selected_btn. Its name is a prefix of img_selected_btn_error below, but the two
     * builders share no items.
     */
    public static final DrawableResource imgSelectedBtnDrawable() {
        return new DrawableResource("drawable:img_selected_btn", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/img_selected_btn.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/img_selected_btn.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/img_selected_btn.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/img_selected_btn.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/img_selected_btn.png", -1L, -1L)}));
    }

    /**
     * Short-name wrapper that only calls its builder, as do the other wrappers below. Every call
     * therefore still constructs a new DrawableResource rather than returning a shared one.
     */
    public static final DrawableResource composeMultiplatform() {
        return composeMultiplatformDrawable();
    }

    /**
     * Builder placed among the wrappers. Its key and paths append _error to img_selected_btn;
     * otherwise it follows the usual five-entry layout.
     */
    public static final DrawableResource imgSelectedBtnErrorDrawable() {
        return new DrawableResource("drawable:img_selected_btn_error", w0_2.g(new ResourceItem[]{new ResourceItem(v0_2.c(DensityQualifier.HDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-hdpi/img_selected_btn_error.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xhdpi/img_selected_btn_error.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxhdpi/img_selected_btn_error.png", -1L, -1L), new ResourceItem(v0_2.c(DensityQualifier.XXXHDPI), "composeResources/com.ixtafen.login.generated.resources/drawable-xxxhdpi/img_selected_btn_error.png", -1L, -1L), new ResourceItem(w0_2.e(), "composeResources/com.ixtafen.login.generated.resources/drawable/img_selected_btn_error.png", -1L, -1L)}));
    }

    /**
     * Calls appleIdDrawable(), so it carries the full five-item PNG set.
     */
    public static final DrawableResource appleId() {
        return appleIdDrawable();
    }

    /**
     * Calls closeDrawable(). A fresh object is built on each call, as with every wrapper here.
     */
    public static final DrawableResource close() {
        return closeDrawable();
    }

    /**
     * Calls completePopDrawable() and returns its result as it is.
     */
    public static final DrawableResource completePop() {
        return completePopDrawable();
    }

    /**
     * Calls errorPopDrawable() and returns its result as it is.
     */
    public static final DrawableResource errorPop() {
        return errorPopDrawable();
    }

    /**
     * Calls fallbackDrawable(). As noted there, no automatic substitution happens in this class.
     */
    public static final DrawableResource fallback() {
        return fallbackDrawable();
    }

    /**
     * Calls loginDeleteDrawable() and returns its result as it is.
     */
    public static final DrawableResource loginDelete() {
        return loginDeleteDrawable();
    }

    /**
     * Calls loginPhoneDrawable(), not phoneDrawable(); the two wrappers return different keys.
     */
    public static final DrawableResource loginPhone() {
        return loginPhoneDrawable();
    }

    /**
     * Calls loginValidateDrawable() and returns its result as it is.
     */
    public static final DrawableResource loginValidate() {
        return loginValidateDrawable();
    }

    /**
     * Calls phoneDrawable(), the resource keyed drawable:ic_phone.
     */
    public static final DrawableResource phone() {
        return phoneDrawable();
    }

    /**
     * Calls privacyDrawable() and returns its result as it is.
     */
    public static final DrawableResource privacy() {
        return privacyDrawable();
    }

    /**
     * Calls qqDrawable(). The zf-prefixed resource is reached through zfQq() instead.
     */
    public static final DrawableResource qq() {
        return qqDrawable();
    }

    /**
     * Calls selectedDrawable(), which is keyed drawable:ic_selected, not img_selected_btn.
     */
    public static final DrawableResource selected() {
        return selectedDrawable();
    }

    /**
     * Calls setDeleteDrawable() and returns its result as it is.
     */
    public static final DrawableResource setDelete() {
        return setDeleteDrawable();
    }

    /**
     * Calls setEnterDrawable() and returns its result as it is.
     */
    public static final DrawableResource setEnter() {
        return setEnterDrawable();
    }

    /**
     * Calls wechatDrawable(). The zf-prefixed resource is reached through zfWechat() instead.
     */
    public static final DrawableResource wechat() {
        return wechatDrawable();
    }

    /**
     * Calls zfQqDrawable() and returns its result as it is.
     */
    public static final DrawableResource zfQq() {
        return zfQqDrawable();
    }

    /**
     * Calls zfWechatDrawable() and returns its result as it is.
     */
    public static final DrawableResource zfWechat() {
        return zfWechatDrawable();
    }

    /**
     * Calls imgLoadingDrawable(), which builds the img_loading key with its five density paths.
     */
    public static final DrawableResource imgLoading() {
        return imgLoadingDrawable();
    }

    /**
     * Calls imgSelectedBtnDrawable() and returns its result as it is.
     */
    public static final DrawableResource imgSelectedBtn() {
        return imgSelectedBtnDrawable();
    }

    /**
     * Calls imgSelectedBtnErrorDrawable(), the last builder in the class.
     */
    public static final DrawableResource imgSelectedBtnError() {
        return imgSelectedBtnErrorDrawable();
    }

    /**
     * Group V resumes the registry accessors. As with groups A to F, the object returned is the
     * one ProviderRegistry.INSTANCE.resourceGroupV() gives.
     */
    public static final DrawableResource getResourceGroupV(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupV();
    }

    /**
     * Group W delegates the same way, to ProviderRegistry's resourceGroupW().
     */
    public static final DrawableResource getResourceGroupW(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupW();
    }

    /**
     * Group X delegates the same way, to ProviderRegistry's resourceGroupX().
     */
    public static final DrawableResource getResourceGroupX(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupX();
    }

    /**
     * Group Y delegates the same way, to ProviderRegistry's resourceGroupY().
     */
    public static final DrawableResource getResourceGroupY(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupY();
    }

    /**
     * Group Z delegates to ProviderRegistry's resourceGroupZ() and is the last member of the
     * class.
     */
    public static final DrawableResource getResourceGroupZ(StabilityHolder stabilityHolder) {
        return ProviderRegistry.INSTANCE.resourceGroupZ();
    }
}
