/*
 * Reports which optional libraries are on the classpath and which features are switched on. Each
 * has method passes one fixed class name, or two for mdid and billing, to ClassChecker, so results
 * are cached after the first lookup. Most is...Enabled methods combine such a presence check with
 * a flag from SdkHolder's plugin config. isAutoEventEnabled, isInfoEntryEnabled and
 * isInfoEntryAllowed read only SdkHolder state, and isYifantsEnabled only checks presence. Beyond
 * that cache the class keeps no state of its own.
 */
package app.plugin;

import sdk.SdkHolder;

/**
 * 在依赖引入对应的sdk后，SdkDetector.hasXXX方法会返回true。
 * 可以通过SdkDetector.isXXXEnabled方法结合当前的配置，判断某功能是否开启，以便后续的使用
 */
public class SdkDetector {
    /**
     * 检测是否集成unity广告
     *
     * @return 是否集成
     */
    public static boolean hasUnityAdsAdapter() {
        // Looks for the AppLovin mediation adapter for Unity Ads, not the Unity Ads SDK itself;
        // hasGoogleUnityAdapter covers the AdMob adapter.
        return ClassChecker.isClassPresent("com.applovin.mediation.adapters.UnityAdsMediationAdapter");
    }

    /**
     * 检测是否集成mdid
     *
     * @return 是否集成
     */
    public static boolean hasMdid() {
        // Either the MainMdidSdk or the MdidSdk class counts; the second lookup runs only when the
        // first class is missing.
        return ClassChecker.isClassPresent("com.bun.miitmdid.core.MainMdidSdk")
                || ClassChecker.isClassPresent("com.bun.miitmdid.core.MdidSdk");
    }

    /**
     * 检测是否集成yifants
     *
     * @return 是否集成
     */
    public static boolean hasYifantsSdk() {
        return ClassChecker.isClassPresent("com.yifants.sdk.SDKAgent");
    }

    /**
     * 检测是否集成Easy SDK
     * @return 是否集成
     */
    public static boolean hasEasySdk() {
        return ClassChecker.isClassPresent("com.ixtafen.easy.SDKEasy");
    }

    /**
     * 检测是否集成SdkX
     * @return 是否集成
     */
    public static boolean hasSdkX() {
        return ClassChecker.isClassPresent("com.ixtafen.sdkx.SdkXComponent");
    }

    /**
     * 检测是否集成AnyThink
     *
     * @return 是否集成
     */
    public static boolean hasAnyThink() {
        return ClassChecker.isClassPresent("com.anythink.core.api.ATSDK");
    }

    /**
     * 检测是否集成umeng analytics
     *
     * @return 是否集成
     */
    public static boolean hasUmengAnalytics() {
        // This presence check is the base of isUmengAnalyticsEnabled and, through it, of
        // isUmengCrashEnabled.
        return ClassChecker.isClassPresent("com.umeng.analytics.MobclickAgent");
    }

    /**
     * Checks a different class from hasUmengApm, though both sit in the same umcrash package, so
     * one can report true while the other reports false.
     */
    public static boolean hasUmengCrash() {
        return ClassChecker.isClassPresent("com.umeng.umcrash.UMCrashUtils");
    }

    /**
     * 检测是否集成umeng APM
     *
     * @return 是否集成
     */
    public static boolean hasUmengApm() {
        return ClassChecker.isClassPresent("com.umeng.umcrash.UMCrash");
    }

    /**
     * 检测是否集成umeng配置中心
     *
     * @return 是否集成
     */
    public static boolean hasUmengConfig() {
        return ClassChecker.isClassPresent("com.umeng.cconfig.RemoteConfigSettings");
    }

    /**
     * 检测是否集成yifants订单验证
     *
     * @return 是否集成
     */
    public static boolean hasVerifyHelper() {
        return ClassChecker.isClassPresent("com.yifants.sdk.purchase.VerifyHelper");
    }

    /**
     * 检测是否集成fineboost
     * @return 是否集成
     */
    public static boolean hasFineboostAcqu() {
        return ClassChecker.isClassPresent("com.fineboost.sdk.dataacqu.YFDataAgent");
    }

    /**
     * 检测归因功能是否开启
     *
     * @return 是否开启
     */
    public static boolean isAdjustEnabled() {
        // Presence is checked first, so the plugin config is not read when the Adjust class is
        // missing.
        return hasAdjust() && SdkHolder.getConfig().getPluginConfig().isAdjustEnabled();
    }

    /**
     * 检测adjust imei校验功能是否开启
     *
     * @return 是否开启
     */
    public static boolean isAdjustImeiEnabled() {
        // There is no imei-specific switch here: the general Adjust flag gates this, together with
        // the imei class.
        return hasAdjustImei() && SdkHolder.getConfig().getPluginConfig().isAdjustEnabled();
    }

    /**
     * 检测adjust oaid校验功能是否开启
     *
     * @return 是否开启
     */
    public static boolean isAdjustOaidEnabled() {
        // Like the imei check, this reuses the general Adjust flag and only adds the oaid class
        // test.
        return hasAdjustOaid() && SdkHolder.getConfig().getPluginConfig().isAdjustEnabled();
    }

    /**
     * 检测是否开启自动上报事件功能
     *
     * @return 是否开启
     */
    public static boolean isAutoEventEnabled() {
        //如果sdkConfig里声明了autoEvent为true，则该返回true
        return SdkHolder.getConfig().isAutoEvent();
    }

    /**
     * 检测是否开启内购
     *
     * @return 是否开启
     */
    public static boolean isBillingEnabled() {
        // Config is read first here, so the class lookups run only when billing is switched on.
        // Either billing library counts as present, as in hasBillingClient.
        return SdkHolder.getConfig().getPluginConfig().isBillingEnabled() && hasBillingClient();
    }

    /**
     * 检测是否开启firebase统计，需要在插件配置中开启firebase
     *
     * @return 是否开启
     */
    public static boolean isFirebaseAnalyticsEnabled() {
        return hasFirebaseAnalytics() && SdkHolder.getConfig().getPluginConfig().isFirebaseEnabled();
    }

    /**
     * 检测是否开启firebase在线配置，需要在插件配置中开启firebase
     *
     * @return 是否开启
     */
    public static boolean isFirebaseRemoteConfigEnabled(){
        // Analytics and remote config share the single Firebase switch, so turning it on enables
        // whichever of the two libraries is present.
        return hasFirebaseRemoteConfig() && SdkHolder.getConfig().getPluginConfig().isFirebaseEnabled();
    }

    /**
     * 检测是否开启Yifants
     *
     * @return 是否开启
     */
    public static boolean isYifantsEnabled() {
        // No config flag is consulted: integrating the Yifants SDK alone makes this true.
        return hasYifantsSdk();
    }

    /**
     * 检测是否开启Umeng分析
     *
     * @return 是否开启
     */
    public static boolean isUmengAnalyticsEnabled() {
        return hasUmengAnalytics() && SdkHolder.getConfig().getPluginConfig().isUmengEnabled();
    }

    /**
     * 检测是否开启友盟异常收集
     *
     * @return 是否开启
     */
    public static boolean isUmengCrashEnabled() {
        //必须开启友盟分析后，才允许使用友盟异常收集
        return isUmengAnalyticsEnabled() && hasUmengCrash();
    }

    /**
     * 检测是否开启友盟在线配置
     */
    public static boolean isUmengConfigEnabled() {
        // Shares the Umeng switch with analytics but, unlike isUmengCrashEnabled, does not require
        // analytics to be enabled.
        return hasUmengConfig() && SdkHolder.getConfig().getPluginConfig().isUmengEnabled();
    }

    /**
     * 检测是否开启Fineboost
     */
    public static boolean isFineboostEnabled() {
        // Config first, then class presence, the same order as billing and verify.
        return SdkHolder.getConfig().getPluginConfig().isFineboostEnabled() && hasFineboostAcqu();
    }

    /**
     * 检测是否开启订单验证
     *
     * @return 是否开启
     */
    public static boolean isVerifyEnabled() {
        // Needs both the verify switch and the VerifyHelper class from the Yifants purchase
        // package; the Yifants SDK entry class itself is not checked.
        return SdkHolder.getConfig().getPluginConfig().isVerifyEnabled() && hasVerifyHelper();
    }

    /**
     * 检测是否集成归因功能
     *
     * @return 是否集成
     */
    public static boolean hasAdjust() {
        return ClassChecker.isClassPresent("com.adjust.sdk.Adjust");
    }

    /**
     * 是否集成adjust imei上报
     *
     * @return 是否集成
     */
    public static boolean hasAdjustImei() {
        return ClassChecker.isClassPresent("com.adjust.sdk.imei.AdjustImei");
    }

    /**
     * 是否集成adjust oaid上报
     *
     * @return 是否集成
     */
    public static boolean hasAdjustOaid() {
        return ClassChecker.isClassPresent("com.adjust.sdk.oaid.AdjustOaid");
    }

    /**
     * 检测是否集成admob unity adapter
     *
     * @return 是否集成
     */
    public static boolean hasGoogleUnityAdapter() {
        return ClassChecker.isClassPresent("com.google.ads.mediation.unity.UnityAdapter");
    }

    /**
     * 检测是否集成了内购
     */
    public static boolean hasBillingClient() {
        // Google Play Billing or Huawei IAP: finding either client class is enough.
        return ClassChecker.isClassPresent("com.android.billingclient.api.BillingClient")
                || ClassChecker.isClassPresent("com.huawei.hms.iap.IapClient");
    }

    /**
     * 检测是否集成了PrivatePolicyDialog，即隐私政策对话框
     *
     * @return 是否集成
     */
    public static boolean hasPrivacyPolicyDialog() {
        return ClassChecker.isClassPresent("com.ixtafen.common.PrivatePolicyDialog");
    }

    /**
     * 检测是否集成了隐私政策SDK
     *
     * @return 是否集成
     */
    public static boolean hasPolicySdk() {
        return ClassChecker.isClassPresent("com.ixtafen.policy.EwPolicySDK");
    }

    /**
     * 检测是否集成了控制台
     *
     * @return 是否集成
     */
    public static boolean hasConsole() {
        return ClassChecker.isClassPresent("com.ixtafen.lib.console.IxtafenConsole");
    }

    /**
     * 检测是否集成了Firebase分析
     *
     * @return 是否集成
     */
    public static boolean hasFirebaseAnalytics(){
        return ClassChecker.isClassPresent("com.google.firebase.analytics.FirebaseAnalytics");
    }

    /**
     * 检测是否集成了Firebase在线配置
     *
     * @return 是否集成
     */
    public static boolean hasFirebaseRemoteConfig(){
        return ClassChecker.isClassPresent("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    /**
     * 检测是否集成了Firebase异常捕获
     *
     * @return 是否集成
     */
    public static boolean hasFirebaseCrashlytics(){
        return ClassChecker.isClassPresent("com.google.firebase.crashlytics.FirebaseCrashlytics");
    }

    /**
     * 检测是否集成了华为广告
     *
     * @return 是否集成
     */
    public static boolean hasHuaweiAds(){
        return ClassChecker.isClassPresent("com.huawei.hms.ads.HwAds");
    }

    /**
     * 检测是否集成了华为在线配置
     *
     * @return 是否集成
     */
    public static boolean hasAgConnectConfig(){
        return ClassChecker.isClassPresent("com.huawei.agconnect.remoteconfig.AGConnectConfig");
    }

    /**
     * 控制台信息入口（设备与安装信息）：调试模式下开启
     */
    public static boolean isInfoEntryEnabled() {
        // Depends only on the debug state, not on any library being present.
        return SdkHolder.isDebug();
    }

    /**
     * 控制台信息入口：安装信息已读取时可用
     */
    public static boolean isInfoEntryAllowed() {
        // Separate from isInfoEntryEnabled: this only tells whether install info has been read, so
        // a debug build can report the entry enabled but not yet allowed.
        return SdkHolder.getInstallInfo() != null;
    }
}
