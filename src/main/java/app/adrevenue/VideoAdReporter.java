/*
 * Forwards video ad events to ReportingClient, but only for platform codes 8, 28 and 15, which it
 * maps to network names. Any other type or platform sends nothing.
 */
package app.adrevenue;

import com.ixtafen.lib.ad.info.AdInfo;

import java.util.HashMap;
import java.util.Map;

import reporting.ReportingClient;

public class VideoAdReporter {
    public static void reportVideoAd(String event, AdInfo adInfo) {
        if ("video".equals(adInfo.getType())) {
            String adNet = null;
            if ("8".equals(adInfo.getPlatform())) {
                adNet = "Tencent";
            } else if ("28".equals(adInfo.getPlatform())) {
                adNet = "kuaishou";
            } else if ("15".equals(adInfo.getPlatform())) {
                adNet = "Toutiao";
            }

            if (adNet != null) {
                Map<String, String> params = new HashMap<>();
                params.put("ad_pid", adInfo.getCode());
                params.put("ad_adtype", adInfo.getType());
                params.put("ad_adnet", adNet);
                // ad_event is always "1"; the event argument only names the report.
                params.put("ad_event", "1");
                // The time is in whole seconds, so 1,700,000,000,123 ms becomes "1700000000".
                params.put("ad_date", String.valueOf(System.currentTimeMillis() / 1000));

                ReportingClient.report(event, params);
            }
        }
    }
}
