/*
 * Looks up ad unit codes by type in SDKEasy.sdkPlatformConfig through three functions that share
 * one pattern: the callback runs once for each unit whose type matches, and runs once with null
 * when none does.
 */
package com.ixtafen.lib.ui.console.helper

import com.ixtafen.easy.SDKEasy

object SdkEasyHelper {

    /**
     * 获取Banner广告位
     */
    @JvmStatic
    fun getMaxBannerKey(function: (String?) -> Unit) {
        // isHas records whether any unit matched; two banner units mean two callback calls and no
        // null call.
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit().forEach {
            if (it.type == "banner") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }

    /**
     * 获取插屏广告位
     */
    @JvmStatic
    fun getMaxInterstitialKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit().forEach {
            if (it.type == "interstitial") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }

    /**
     * 获取激励视频广告位
     */
    @JvmStatic
    fun getMaxVideoKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit().forEach {
            if (it.type == "video") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }
}
