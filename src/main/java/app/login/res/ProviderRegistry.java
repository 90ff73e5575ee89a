/*
 * Maps each login-screen drawable name to a value from DrawableResourcesKt through three layers: a
 * static provideX method that calls the matching DrawableResourcesKt function, a j_2 field built
 * by passing a lambda over that provider to k_2.a, and, for some names, an instance getter that
 * reads the field. All fields are assigned in the single static initializer, so they are set
 * before any getter can run. Callers reach the getters through INSTANCE.
 */
package app.login.res;

import fc.d_2;
import coroutines.j_2;
import coroutines.k_2;

// Drawable resources, each resolved lazily on first access.
public final class ProviderRegistry {
    /**
     * Shared instance for the getters; the class keeps no per-instance state, so every getter
     * reads the same static fields.
     */
    public static final ProviderRegistry INSTANCE;
    /**
     * Each j_2 field is final and assigned exactly once in the static block. Ten of them,
     * including this one, have no getter in this class and are read through the public field
     * directly.
     */
    public static final j_2 lazyComposeMultiplatform;
    public static final j_2 lazyAppleId;
    public static final j_2 lazyClose;
    public static final j_2 lazyCompletePop;
    public static final j_2 lazyErrorPop;
    public static final j_2 lazyFallback;
    public static final j_2 lazyLoginDelete;
    public static final j_2 lazyLoginPhone;
    public static final j_2 lazyLoginValidate;
    public static final j_2 lazyPhone;
    public static final j_2 lazyPrivacy;
    public static final j_2 lazyQq;
    public static final j_2 lazySelected;
    public static final j_2 lazySetDelete;
    public static final j_2 lazySetEnter;
    public static final j_2 lazyWechat;
    public static final j_2 lazyZfQq;
    public static final j_2 lazyZfWechat;
    public static final j_2 lazyImgLoading;
    public static final j_2 lazyImgSelectedBtn;
    public static final j_2 lazyImgSelectedBtnError;

    /**
     * Static provider that returns whatever DrawableResourcesKt.composeMultiplatform() returns;
     * calling a provideX method directly skips the j_2 field and calls DrawableResourcesKt again
     * on every call.
     */
    public static final d_2 provideComposeMultiplatform() {
        return DrawableResourcesKt.composeMultiplatform();
    }

    public static final d_2 provideAppleId() {
        return DrawableResourcesKt.appleId();
    }

    public static final d_2 provideClose() {
        return DrawableResourcesKt.close();
    }

    public static final d_2 provideCompletePop() {
        return DrawableResourcesKt.completePop();
    }

    public static final d_2 provideErrorPop() {
        return DrawableResourcesKt.errorPop();
    }

    public static final d_2 provideFallback() {
        return DrawableResourcesKt.fallback();
    }

    public static final d_2 provideLoginDelete() {
        return DrawableResourcesKt.loginDelete();
    }

    public static final d_2 provideLoginPhone() {
        return DrawableResourcesKt.loginPhone();
    }

    public static final d_2 provideLoginValidate() {
        return DrawableResourcesKt.loginValidate();
    }

    public static final d_2 providePhone() {
        return DrawableResourcesKt.phone();
    }

    public static final d_2 providePrivacy() {
        return DrawableResourcesKt.privacy();
    }

    public static final d_2 provideQq() {
        return DrawableResourcesKt.qq();
    }

    public static final d_2 provideSelected() {
        return DrawableResourcesKt.selected();
    }

    public static final d_2 provideSetDelete() {
        return DrawableResourcesKt.setDelete();
    }

    public static final d_2 provideSetEnter() {
        return DrawableResourcesKt.setEnter();
    }

    public static final d_2 provideWechat() {
        return DrawableResourcesKt.wechat();
    }

    public static final d_2 provideZfQq() {
        return DrawableResourcesKt.zfQq();
    }

    public static final d_2 provideZfWechat() {
        return DrawableResourcesKt.zfWechat();
    }

    public static final d_2 provideImgLoading() {
        return DrawableResourcesKt.imgLoading();
    }

    public static final d_2 provideImgSelectedBtn() {
        return DrawableResourcesKt.imgSelectedBtn();
    }

    public static final d_2 provideImgSelectedBtnError() {
        return DrawableResourcesKt.imgSelectedBtnError();
    }

    /**
     * Reads the holder with getValue and casts to d_2; if the holder yields a value of another
     * type, the cast throws ClassCastException here rather than when the field is built.
     */
    public final d_2 getLoginValidate() {
        return (d_2)lazyLoginValidate.getValue();
    }

    public final d_2 getPrivacy() {
        return (d_2)lazyPrivacy.getValue();
    }

    public final d_2 getQq() {
        return (d_2)lazyQq.getValue();
    }

    public final d_2 getSelected() {
        return (d_2)lazySelected.getValue();
    }

    public final d_2 getSetDelete() {
        return (d_2)lazySetDelete.getValue();
    }

    public final d_2 getSetEnter() {
        return (d_2)lazySetEnter.getValue();
    }

    public final d_2 getWechat() {
        return (d_2)lazyWechat.getValue();
    }

    public final d_2 getAppleId() {
        return (d_2)lazyAppleId.getValue();
    }

    public final d_2 getCompletePop() {
        return (d_2)lazyCompletePop.getValue();
    }

    public final d_2 getFallback() {
        return (d_2)lazyFallback.getValue();
    }

    public final d_2 getLoginPhone() {
        return (d_2)lazyLoginPhone.getValue();
    }

    static {
        // INSTANCE is created before the j_2 fields are assigned, which works because the implicit
        // constructor reads none of them.
        INSTANCE = new ProviderRegistry();
        // Each lambda only calls a static provider and captures nothing, so building the field
        // does not depend on INSTANCE or on any earlier field.
        lazyComposeMultiplatform = k_2.a(() -> provideComposeMultiplatform());
        lazyAppleId = k_2.a(() -> provideAppleId());
        lazyClose = k_2.a(() -> provideClose());
        lazyCompletePop = k_2.a(() -> provideCompletePop());
        lazyErrorPop = k_2.a(() -> provideErrorPop());
        lazyFallback = k_2.a(() -> provideFallback());
        lazyLoginDelete = k_2.a(() -> provideLoginDelete());
        lazyLoginPhone = k_2.a(() -> provideLoginPhone());
        lazyLoginValidate = k_2.a(() -> provideLoginValidate());
        lazyPhone = k_2.a(() -> providePhone());
        lazyPrivacy = k_2.a(() -> providePrivacy());
        lazyQq = k_2.a(() -> provideQq());
        lazySelected = k_2.a(() -> provideSelected());
        lazySetDelete = k_2.a(() -> provideSetDelete());
        lazySetEnter = k_2.a(() -> provideSetEnter());
        lazyWechat = k_2.a(() -> provideWechat());
        lazyZfQq = k_2.a(() -> provideZfQq());
        lazyZfWechat = k_2.a(() -> provideZfWechat());
        lazyImgLoading = k_2.a(() -> provideImgLoading());
        lazyImgSelectedBtn = k_2.a(() -> provideImgSelectedBtn());
        // This is the last assignment of the static block; a getter called while class
        // initialization is still running on the same thread could see unassigned (null) fields.
        lazyImgSelectedBtnError = k_2.a(() -> provideImgSelectedBtnError());
    }
}
