package app.abtest;

import com.ixtafen.lib.config.abtest.info.ABValueInfo;

/**
 * Hears the plan the user got when joining an A/B test.
 */
public interface ABValueListener {
    void onValueReceived(ABValueInfo info);
}
