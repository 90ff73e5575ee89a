/*
 * Builds one EventCheck per event declared in the app's event asset. The asset's name comes from
 * meta-data, and its data.custom_event and data.custom_prop are read. The result is built in a new
 * map and swapped in only at the end, so missing meta-data or any exception keeps the previous
 * map. Readers get that map as it stands through getEventChecks.
 */
package eventcheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the events the app declares in its asset "<EAS_APP_ID>.json" (meta-data EAS_APP_ID):
 * data.custom_event names each event, data.custom_prop lists its parameters by "f_en".
 */
public final class EventCheckLoader {
    /**
     * Volatile because load replaces the whole map, and readers on other threads must see the new
     * one.
     */
    private static volatile Map<String, EventCheck> eventChecks = new LinkedHashMap<>();

    private EventCheckLoader() {
    }

    public static Map<String, EventCheck> getEventChecks() {
        return eventChecks;
    }

    public static void load(Context context) {
        Map<String, EventCheck> checks = new LinkedHashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appId = info.metaData == null ? null : info.metaData.getString("EAS_APP_ID");
            if (appId == null || appId.isEmpty()) {
                return;
            }
            String text;
            try (InputStream in = context.getAssets().open(appId + ".json")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject data = new JSONObject(text).getJSONObject("data");
            JSONArray events = data.optJSONArray("custom_event");
            JSONObject props = data.optJSONObject("custom_prop");
            // A missing custom_event array yields an empty map, which still replaces the old one.
            for (int i = 0; events != null && i < events.length(); i++) {
                EventCheck check = new EventCheck();
                check.name = events.getString(i);
                // An event without an entry in custom_prop is kept with no parameters.
                JSONArray parameters = props == null ? null : props.optJSONArray(check.name);
                for (int j = 0; parameters != null && j < parameters.length(); j++) {
                    JSONObject parameter = parameters.optJSONObject(j);
                    // Entries that are not objects or lack an "f_en" value are skipped. For
                    // example, [{"f_en":"level"},{"f_en":""}] gives only "level".
                    String name = parameter == null ? "" : parameter.optString("f_en");
                    if (!name.isEmpty()) {
                        check.parameters.add(name);
                    }
                }
                // A repeated event name replaces the earlier check but keeps its first position in
                // the map.
                checks.put(check.name, check);
            }
            eventChecks = checks;
        } catch (Exception e) {
            // Any failure is only printed, and the previously loaded checks stay in place.
            e.printStackTrace();
        }
    }
}
