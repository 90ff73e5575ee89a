/*
 * Each override first passes the event to the wrapped listener through super and only then logs
 * it. The log line starts with the ad's type, lowercased, followed by the event name. The two
 * failure events go to logError and append the exception message; every other event goes to log.
 * The second logging argument is false in every call.
 */
package app.ads;

import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.Ad;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.WrapAdListener;

import java.util.Locale;

// Forwards every ad event to the wrapped listener and logs it with the ad type
public class LoggingAdListener extends WrapAdListener {

    public LoggingAdListener(AdListener adListener) {
        super(adListener);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Forwarding comes first, so an exception while building or writing the log line cannot
        // keep the wrapped listener from receiving the event.
        super.onAdLoaded(ad);
        // Locale.ROOT keeps lowercasing independent of the device language, so a Turkish locale
        // cannot turn "I" into a dotless i. For example, if the type prints as INTERSTITIAL, the
        // message reads "interstitial onAdLoaded".
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdLoaded", false);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, Exception e) {
        super.onAdFailedToLoad(ad, e);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        // If the exception has no message, the concatenation prints "null" after "msg:".
        UtilsKt.logError(type + " onAdFailedToLoad msg:" + e.getMessage(), false);
    }

    @Override
    public void onAdFailedToShow(Ad ad, Exception e) {
        super.onAdFailedToShow(ad, e);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.logError(type + " onAdFailedToShow msg:" + e.getMessage(), false);
    }

    @Override
    public void onAdRequest(Ad ad) {
        super.onAdRequest(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdRequest", false);
    }

    @Override
    public void onAdShown(Ad ad) {
        super.onAdShown(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdShown", false);
    }

    @Override
    public void onAdRewarded(Ad ad) {
        super.onAdRewarded(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdRewarded", false);
    }

    @Override
    public void onAdClosed(Ad ad) {
        super.onAdClosed(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdClosed", false);
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdClicked", false);
    }

    @Override
    public void onAdRevenue(Ad ad) {
        super.onAdRevenue(ad);
        String type = ad.getType().toString().toLowerCase(Locale.ROOT);
        UtilsKt.log(type + " onAdRevenue", false);
    }

}
