package com.ixtafen.sdkx

/**
 * One ad event's subject: its type, the network that served it, the unit id, the revenue of this
 * impression when known, and the network's own info object.
 */
data class Ad(
    val type: AdType,
    val network: String,
    val unitId: String,
    val revenue: AdRevenue? = null,
    val extra: Any? = null
) {
    val networkName: String get() = network
    val adUnitId: String get() = unitId
    val rawInfo: Any? get() = extra
}

class AdRevenue(revenue: Double, val currencyCode: String) {
    val value: Double = revenue
}

enum class AdType { VIDEO, INTERSTITIAL, BANNER, SPLASH }

/** FAIL: not shown; COMPLETE: shown and closed; REWARD: a rewarded ad closed after its reward. */
enum class AdResult { FAIL, COMPLETE, REWARD }

class NativeAdParams(val fill: Boolean, val gravity: Int, val margin: Int)

enum class EventEndPoint { FIREBASE, UMENG, YF, ADJUST }

enum class LaunchAction { CHECK_GAME_TIME, SHOW_POLICY, LOGIN, CHECK_REAL_NAME, CHECK_PERMISSIONS }
