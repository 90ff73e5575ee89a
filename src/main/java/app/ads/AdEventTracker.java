/*
 * Wraps another ad listener. After a show or click is forwarded to it, an Adjust event is sent
 * whose token is eventId. The event is tagged with the ad unit, the lowercase ad type, the network
 * name, an event code ("1" for shown, "2" for clicked) and the current time in whole seconds. When
 * logging is enabled, the same fields are also written as one text line.
 */
package app.ads;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.WrapAdListener;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public class AdEventTracker extends WrapAdListener {
    public final String eventId;

    public AdEventTracker(String eventId, AdListener listener) {
        super(listener);
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(listener, "adListener");
        this.eventId = eventId;
    }

    public final void trackAdEvent(Ad ad, String event) {
        AdjustEvent adjustEvent = new AdjustEvent(eventId);
        adjustEvent.addCallbackParameter("ad_pid", ad.getAdUnitId());
        String string = ad.getType().toString();
        // Locale.ROOT keeps the lowercase form independent of the device locale, for example under
        // a Turkish locale.
        String adType = string.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(adType, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        adjustEvent.addCallbackParameter("ad_adtype", adType);
        adjustEvent.addCallbackParameter("ad_adnet", ad.getNetworkName());
        adjustEvent.addCallbackParameter("ad_event", event);
        long currentTime = System.currentTimeMillis();
        // Milliseconds are divided down to whole seconds, so 5,999 ms becomes "5".
        adjustEvent.addCallbackParameter("ad_date", String.valueOf((int) (currentTime / 1000L)));
        String typeString1, networkName1;
        Pair[] params;
        String text;
        Map map;
        if (UtilsKt.isLogEnabled()) {
            typeString1 = ad.getType().toString();
            String logType = typeString1.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(logType, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            networkName1 = ad.getNetworkName();
            // ad_event is listed twice, but mapOf keeps one entry per key, so the log line shows
            // it once.
            params = new Pair[] {
                    TuplesKt.to("ad_pid", ad.getAdUnitId()),
                    TuplesKt.to("ad_adtype", logType),
                    TuplesKt.to("ad_adnet", networkName1),
                    TuplesKt.to("ad_event", event),
                    TuplesKt.to("ad_event", event),
                    TuplesKt.to("ad_date", String.valueOf((int) (System.currentTimeMillis() / 1000L)))
            };
            map = MapsKt.mapOf(params);
            text = "adLtv ";
            // mapOf keeps insertion order, so the line reads like "adLtv ad_pid:...
            // ad_adtype:video ... " with a trailing space after each pair.
            for (Object entry : map.keySet()) {
                String key = (String) entry;
                text += key + ":" + (String) map.get(key) + " ";
            }
            String info2 = text.toString();
            Intrinsics.checkNotNullExpressionValue(info2, "sb.toString()");
            UtilsKt.log(info2, false);
        }
        // The event is sent whether or not logging ran.
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // The wrapped listener is called before tracking, so it has already seen the event even if
        // tracking throws.
        super.onAdClicked(ad);
        trackAdEvent(ad, "2");
    }

    @Override
    public void onAdShown(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        super.onAdShown(ad);
        trackAdEvent(ad, "1");
    }
}
