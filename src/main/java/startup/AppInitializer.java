package startup;

import android.app.Application;

import sdk.SdkHolder;
import state.SdkState;

/**
 * First step of Application.onCreate: gives the SDK the application context (its stores need it
 * from the first line on) and starts counting the started activities (SdkState).
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application app) {
        SdkHolder.setApplication(app);
        app.registerActivityLifecycleCallbacks(SdkState.INSTANCE);
    }
}
