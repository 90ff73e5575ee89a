/*
 * Loads per-channel feature switches from a JSON asset once and exposes them as static settings.
 * The asset text is read whole and parsed as one object whose top-level keys are channel names.
 * The entry for the current channel, or else the "def" entry, is turned into a Settings object
 * field by field. A top-level value that is a string is taken as the name of another top-level
 * key, and that key's object is used instead. A read failure, a parse failure of the file, or a
 * file with neither key leaves every field at its Settings default.
 */
package app.config;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkHolder;

public class UnionConfig {
    /**
     * Built once during class initialisation, so loadConfig reads the context and channel from
     * SdkHolder on first use of this class and never again; a later channel change is not picked
     * up.
     */
    public static final Settings settings = loadConfig();

    public static boolean isUnion() {
        return settings.union;
    }

    public static boolean isCommunity() {
        return settings.community;
    }

    @Nullable
    public static String readAssetConfig() {
        InputStream is = null;
        try {
            is = SdkHolder.getContext().getAssets().open("ixtafen_union_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded with the platform default charset.
            return new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException; the null makes loadConfig return the defaults.
        return null;
    }

    /**
     * The field initialisers are the defaults, used both when no entry applies and for any key
     * absent from the chosen entry.
     */
    public static class Settings {
        public boolean union = false;
        public boolean realDialog = false;
        public boolean exitDialog = false;
        public boolean realCloseBt = false;
        public boolean rate = false;
        public boolean feedback = false;
        public boolean share = false;
        public boolean community = false;
        public int bannerHeight = 50;
        public Map<String, Object> custom = new HashMap<>();
    }

    /**
     * Each opt call falls back to the current field value, so a missing key keeps its default; for
     * example an entry {"rate":true} gives rate true and every other field as declared.
     */
    public static Settings parseSettings(JSONObject config) {
        Settings settings = new Settings();
        settings.union = config.optBoolean("union", settings.union);
        settings.realDialog = config.optBoolean("realDialog", settings.realDialog);
        settings.exitDialog = config.optBoolean("exitDialog", settings.exitDialog);
        settings.realCloseBt = config.optBoolean("realCloseBt", settings.realCloseBt);
        settings.rate = config.optBoolean("rate", settings.rate);
        settings.feedback = config.optBoolean("feedback", settings.feedback);
        settings.share = config.optBoolean("share", settings.share);
        settings.community = config.optBoolean("community", settings.community);
        settings.bannerHeight = config.optInt("bannerHeight", settings.bannerHeight);
        // Values are copied as parsed, so nested objects and arrays stay org.json types. If
        // "custom" is not an object, the exception is swallowed, custom stays empty, and the
        // fields already read are kept.
        if (config.has("custom")) {
            try {
                JSONObject nodeJson = config.getJSONObject("custom");
                Iterator<String> iterator = nodeJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = nodeJson.get(key);
                    settings.custom.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return settings;
    }

    public static Settings loadConfig() {
        String content = readAssetConfig();
        if (content != null) {
            try {
                // Strip the channel suffix after the last underscore
                String channel = SdkHolder.getChannel();
                // For "abc_2" the result is "abc", and for "a_b_c" only the last part goes, giving
                // "a_b"; "_x" has its only underscore at index 0 and stays whole.
                if (channel.contains("_")) {
                    int index = channel.lastIndexOf("_");
                    if (index > 0) {
                        channel = channel.substring(0, index);
                    }
                }
                JSONObject all = new JSONObject(content);
                // The stripped channel is tried before "def". With {"def":{...},"vip":"def"} and
                // channel "vip_3", the channel becomes "vip", its value is the string "def", and
                // the object under "def" is parsed. Only one level of this redirection is
                // followed; a string that names another string fails in getJSONObject and ends in
                // the defaults.
                if (all.has(channel)) {
                    Object o = all.get(channel);
                    if (o instanceof String) {
                        return parseSettings(all.getJSONObject((String) o));
                    }
                    return parseSettings((JSONObject) o);
                } else if (all.has("def")) {
                    Object o = all.get("def");
                    if (o instanceof String) {
                        return parseSettings(all.getJSONObject((String) o));
                    }
                    return parseSettings((JSONObject) o);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Settings();
    }
}
