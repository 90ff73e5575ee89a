package com.ixtafen.easy

import com.ixtafen.lib.ad.info.AdPlatformInfo

/** The easy-ad module's platform config: the ad units the app registered with it (none in this app). */
object SDKEasy {
    @JvmStatic
    val sdkPlatformConfig = AdPlatformInfo()
}
