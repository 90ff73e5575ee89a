package c3;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The country the device is most likely in: the SIM's, else the mobile network's, else the
 * locale's (two letters as given, "" when none is known).
 */
public final class CountryHelper {
    private CountryHelper() {
    }

    public static String getPredictionLocationCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String sim = telephony.getSimCountryIso();
            if (sim != null && sim.length() == 2) {
                return sim;
            }
            String network = telephony.getNetworkCountryIso();
            if (network != null && network.length() == 2) {
                return network;
            }
        }
        return Locale.getDefault().getCountry();
    }
}
