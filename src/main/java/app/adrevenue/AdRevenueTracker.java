/*
 * Adds each ad's revenue to three running totals that persist in ConfigStore, with thresholds of
 * 0.01, 0.05 and 0.1. Each total is sent as an analytics event once it passes its threshold, and
 * is then reset to zero. trackAll is the entry point: it checks the plugin's revenue flag and then
 * updates all three totals. Each total has its own key, so the totals never affect one another.
 */
package app.adrevenue;

import android.content.Context;
import android.os.Bundle;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.log.IxtafenLog;

import storage.ConfigStore;

import velsavik.EventManager;

import sdk.SdkHolder;

public class AdRevenueTracker {

    /**
     * 上报1分 1美分 0.01美元
     */
    public static void trackRevenue001(final Context context, AdInfo adInfo) {
        // This key keeps the unreported total between calls; the first call reads 0.
        final String revenueCacheSpKey001 = "ixtafen_sdk_revenue_cache_001";
        float lastRevenue001 = ConfigStore.getFloat(revenueCacheSpKey001, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        // The event is labelled with the currency of the latest ad only, although the total may
        // include earlier ads.
        String currencyCode = adInfo.getRevenueCurrencyCode();
        float nowRevenue001 = lastRevenue001 + revenue;
        IxtafenLog.i("【广告价格-001】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue001);
        // The test is strictly greater than. For example, 0.008 stored plus 0.003 gives 0.011,
        // which is sent; a total of exactly 0.01 stays stored. Float sums can round slightly.
        if (nowRevenue001 > 0.01f) { // >0.01美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", currencyCode);
            bundle.putDouble("value", nowRevenue001);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_001", bundle);
            // The whole total is sent and cleared, so no remainder above the threshold is carried
            // forward.
            nowRevenue001 = 0f;
        }
        // This runs on both paths, so the stored value is either the new total or zero.
        ConfigStore.putFloat(revenueCacheSpKey001, nowRevenue001);
    }

    /**
     * 上报5分 5美分 0.05美元
     */
    public static void trackRevenue005(final Context context, AdInfo adInfo) {
        final String revenueCacheSpKey005 = "ixtafen_sdk_revenue_cache_005";
        float lastRevenue005 = ConfigStore.getFloat(revenueCacheSpKey005, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        String currencyCode = adInfo.getRevenueCurrencyCode();
        float nowRevenue005 = lastRevenue005 + revenue;
        IxtafenLog.i("【广告价格-005】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue005);
        if (nowRevenue005 > 0.05f) { // >0.05美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", currencyCode);
            bundle.putDouble("value", nowRevenue005);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_005", bundle);
            nowRevenue005 = 0f;
        }
        ConfigStore.putFloat(revenueCacheSpKey005, nowRevenue005);
    }

    /**
     * 上报0.1美元 10美分
     */
    public static void trackRevenue01(final Context context, AdInfo adInfo) {
        final String revenueCacheSpKey01 = "ixtafen_sdk_revenue_cache";
        float lastRevenue01 = ConfigStore.getFloat(revenueCacheSpKey01, 0f);
        float revenue = (float) adInfo.getRevenuePrice();
        String currencyCode = adInfo.getRevenueCurrencyCode();
        float nowRevenue01 = lastRevenue01 + revenue;
        IxtafenLog.i("【广告价格-01】【" + adInfo.getType() + "】:当前价格=" + revenue + "，累计价格=" + nowRevenue01);
        if (nowRevenue01 > 0.1f) { // >0.1美元，上报
            Bundle bundle = new Bundle();
            bundle.putString("currency", currencyCode);
            bundle.putDouble("value", nowRevenue01);
            EventManager.sendEventAsync(context, "Total_Ads_Revenue_01", bundle);
            nowRevenue01 = 0f;
        }
        ConfigStore.putFloat(revenueCacheSpKey01, nowRevenue01);
    }

    /**
     * When the revenue flag is off, it returns before any total is read or written.
     */
    public static void trackAll(final Context context, AdInfo adInfo) {
        if (!SdkHolder.getSdk().getPluginConfig().isRevenueEnabled()) {
            return;
        }
        trackRevenue01(context, adInfo);
        trackRevenue001(context, adInfo);
        trackRevenue005(context, adInfo);
    }
}
