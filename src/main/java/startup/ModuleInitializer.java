package startup;

import android.app.Application;

import sdk.SdkHolder;

/**
 * Hands the SDK's modules the application before they start (IxtafenSdk.init), also for an app
 * that did not run AppInitializer first.
 */
public final class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static void init(Application app) {
        SdkHolder.setApplication(app);
    }
}
