/*
 * Turns a base Ad into an event-specific one using AnyThink impression info: a network name looked
 * up from the numeric firm id, the network placement id, the revenue of one impression, and the
 * raw info object. BannerAd calls toAd on each click, show and close, so the base Ad it holds is
 * passed as the receiver and not changed.
 */
package app.ads

import com.anythink.core.api.ATAdInfo
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdRevenue

/**
 * ecpm is priced per thousand impressions, so dividing by 1000.0 gives one impression's revenue;
 * for example an ecpm of 2.5 gives 0.0025. A missing placement id or currency becomes an empty
 * string.
 */
fun Ad.toAd(atAdInfo: ATAdInfo): Ad =
    copy(
        network = networkName(atAdInfo),
        unitId = atAdInfo.networkPlacementId ?: "",
        revenue = AdRevenue(
            revenue = atAdInfo.ecpm / 1000.0,
            currencyCode = atAdInfo.currency ?: ""
        ),
        extra = atAdInfo
    )

private fun networkName(atAdInfo: ATAdInfo): String =
    atAdInfo.run {
        // Ids not in the table fall back to "unknown " plus the id, so id 18 gives "unknown 18".
        // Names keep the mixed casing shown, so any code that compares these strings must match
        // them exactly.
        when (networkFirmId) {
            1 -> "facebook"
            2 -> "admob"
            3 -> "inmobi"
            4 -> "Flurry"
            5 -> "applovin"
            6 -> "Mintegral"
            7 -> "mopub"
            8 -> "Tencent"
            9 -> "chartboost"
            10 -> "tapjoy"
            11 -> "ironsource"
            12 -> "unity"
            13 -> "vungle"
            14 -> "adcolony"
            15 -> "Toutiao"
            16 -> "JuLiangChuanMei"
            17 -> "Oneway"
            19 -> "JinShanYun"
            21 -> "appnext"
            22 -> "Baidu"
            23 -> "Nend"
            24 -> "Maio"
            25 -> "StartApp"
            26 -> "SuperAwesome"
            28 -> "kuaishou"
            29 -> "sigmob"
            32 -> "myTarget"
            35 -> "MyOffer"
            36 -> "Ogury"
            37 -> "fyber"
            39 -> "Huawei"
            45 -> "Kidoz"
            66 -> "TopOnAdx"
            else -> "unknown " + atAdInfo.networkFirmId
        }
    }
