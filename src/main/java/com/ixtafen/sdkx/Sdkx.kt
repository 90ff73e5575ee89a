package com.ixtafen.sdkx

/**
 * Entry points of the SdkX facade. The ad and launch components are injected once at process start
 * (com.ixtafen.ads.InitContentProvider); reading one before it is injected throws, which callers
 * such as analytics.EventTracker use to tell whether SdkX is present.
 */
private lateinit var adsComponent: AdsComponent
private lateinit var sdkXComponent: SdkXComponent

val ads: AdsComponent
    get() = adsComponent

val sdkX: SdkXComponent
    get() = sdkXComponent

@JvmName("ads")
fun getAds(): AdsComponent = adsComponent

@JvmName("sdkX")
fun getSdkX(): SdkXComponent = sdkXComponent

fun injectAdsComponent(component: AdsComponent) {
    adsComponent = component
}

fun injectSdkXComponent(component: SdkXComponent) {
    sdkXComponent = component
}

/** Marks classes that only the SDK itself starts, such as its content provider. */
annotation class InternalApi
