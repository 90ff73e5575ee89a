/*
 * Reports AppLovin ad revenue in three ways. It sends an ad_impression event for each impression.
 * It keeps threshold totals under the same ConfigStore keys as AdRevenueTracker, so both classes
 * add to one shared total, always labelled USD. It forwards revenue to ReportingClient when Adjust
 * is enabled. trackImpression, trackAll and trackMaxRevenue return without doing anything when
 * SdkDetector.hasSdkX() is true; the three trackRevenue methods do not check it.
 */
package app.adrevenue;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.log.IxtafenLog;

import storage.ConfigStore;

import velsavik.EventManager;

import sdk.SdkHolder;

import app.plugin.SdkDetector;

import reporting.ReportingClient;

public class AppLovinTracker {

    /**
     * The impression flag is checked before the SDK check. The ad details are read from adInfo's
     * data map by key, so a missing key gives whatever getData returns.
     */
    public static void trackImpression(Context context, AdInfo adInfo) {
        if (!SdkHolder.getSdk().getPluginConfig().isImpressionEnabled()) {
            // 没有启用 impression 上报
            return;
        }

        if (SdkDetector.hasSdkX()) {
            return;
        }

        String networkName = adInfo.getData("networkName");
        String label = adInfo.getData("format.label");
        String adUnitId = adInfo.getData("adUnitId");

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_unit_name", adUnitId);
        bundle.putString("ad_format", label);
        bundle.putString("ad_source", networkName);
        // The price is passed on unchanged, and the currency is fixed to USD whatever the ad
        // reports.
        bundle.putDouble("value", adInfo.getRevenuePrice());
        bundle.putString("currency", "USD");
        EventManager.sendEventAsync(context, "ad_impression", bundle);
    }

    public static void trackRevenue001(final Context context, AdInfo adInfo) {
        // AdRevenueTracker uses this same key, so revenue recorded through either class adds to
        // one stored total.
        final String revenueCacheSpKey001 = "ixtafen_sdk_revenue_cache_001";
        float lastRevenue001 = ConfigStore.getFloat(revenueCacheSpKey001, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        float nowRevenue001 = lastRevenue001 + revenue;
        IxtafenLog.i("【广告价格-001】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue001);
        // For example, 0.004 stored plus 0.007 gives 0.011, which passes the threshold; 0.011 is
        // sent and the stored value becomes 0.
        if (nowRevenue001 > 0.01f) { // >0.01美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD");
            bundle.putDouble("value", nowRevenue001);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_001", bundle);
            nowRevenue001 = 0f;
        }
        ConfigStore.putFloat(revenueCacheSpKey001, nowRevenue001);
    }

    public static void trackRevenue005(final Context context, AdInfo adInfo) {
        final String revenueCacheSpKey005 = "ixtafen_sdk_revenue_cache_005";
        float lastRevenue005 = ConfigStore.getFloat(revenueCacheSpKey005, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        float nowRevenue005 = lastRevenue005 + revenue;
        IxtafenLog.i("【广告价格-005】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue005);
        // For example, 0.03 plus 0.025 gives 0.055, which is sent, while 0.05 exactly is kept.
        if (nowRevenue005 > 0.05f) { // >0.05美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD");
            bundle.putDouble("value", nowRevenue005);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_005", bundle);
            nowRevenue005 = 0f;
        }
        ConfigStore.putFloat(revenueCacheSpKey005, nowRevenue005);
    }

    public static void trackRevenue01(final Context context, AdInfo adInfo) {
        final String revenueCacheSpKey01 = "ixtafen_sdk_revenue_cache";
        float lastRevenue01 = ConfigStore.getFloat(revenueCacheSpKey01, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        float nowRevenue01 = lastRevenue01 + revenue;
        IxtafenLog.i("【广告价格-01】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue01);

        // 0.10f is the same value as 0.1f, so this matches AdRevenueTracker's threshold for the
        // shared key.
        if (nowRevenue01 > 0.10f) { // >0.1美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", "USD");
            bundle.putDouble("value", nowRevenue01);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_01", bundle);
            nowRevenue01 = 0f;
        }
        ConfigStore.putFloat(revenueCacheSpKey01, nowRevenue01);
    }

    /**
     * The SDK check comes before the revenue flag, so the flag is never read when hasSdkX is true.
     */
    public static void trackAll(final Context context, AdInfo adInfo) {
        if (SdkDetector.hasSdkX()) {
            return;
        }
        if (!SdkHolder.getSdk().getPluginConfig().isRevenueEnabled()) {
            return;
        }

        trackRevenue01(context, adInfo);
        trackRevenue001(context, adInfo);
        trackRevenue005(context, adInfo);
    }

    /**
     * This needs no Context. It only acts when Adjust is enabled, and passes the network, ad unit
     * and placement values from adInfo's data map in that order after the price.
     */
    public static void trackMaxRevenue(AdInfo adInfo) {
        if (SdkDetector.hasSdkX()) {
            return;
        }
        if (SdkDetector.isAdjustEnabled()) {
            String networkName = adInfo.getData("networkName");
            String placement = adInfo.getData("placement");
            String adUnitId = adInfo.getData("adUnitId");

            ReportingClient.reportRevenue(
                    "applovin_max_sdk",
                    adInfo.getRevenuePrice(),
                    networkName,
                    adUnitId,
                    placement);
        }
    }
}
