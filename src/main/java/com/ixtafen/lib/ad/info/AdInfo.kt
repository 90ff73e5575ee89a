package com.ixtafen.lib.ad.info

/**
 * An ad event as the maker's ad facade reports it: type ("video", "interstitial", "banner",
 * "splash"), the network's own info object, the network, the revenue of the impression and the
 * scene it was shown for.
 */
class AdInfo {
    var type: String = ""
    var `object`: Any? = null
    var platform: String = ""
    var revenuePrice: Double = 0.0
    var revenueCurrencyCode: String = ""
    var sceneInfo: SceneInfo? = null
}
