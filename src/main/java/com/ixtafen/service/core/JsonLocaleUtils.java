/*
 * Picks the entry of a multi-language JSON object that fits the device locale, keyed by language
 * codes with "en" as the fallback. getLocalizedValue does the choosing, and the other methods cast
 * or stringify its result.
 */
package com.ixtafen.service.core;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLocaleUtils {

    /**
     * 获取英文JSON对象。
     *
     * @param json 多语言JSON对象
     * @return JSON对象
     */
    @Nullable
    public static JSONObject getEnglish(JSONObject json) {
        try {
            return json.getJSONObject("en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得根据当前地区选取合适的多语言JSON对象。
     *
     * @param json 多语言JSON对象
     * @return JSON对象
     */
    @Nullable
    public static JSONObject getLocalized(JSONObject json) {
        // The cast throws ClassCastException when the chosen value is not a JSONObject, for
        // example a plain string.
        return (JSONObject) getLocalizedValue(json);
    }

    /**
     * 获得根据当前地区选取合适的多语言值。
     *
     * @param json 多语言JSON对象
     * @return 对应语言的值
     */
    @Nullable
    public static Object getLocalizedValue(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        String language = Locale.getDefault().getLanguage();
        // For Chinese the country decides: CN reads "zh" and any other country reads "zh-Hant",
        // each falling back to "en". If that lookup throws, the general key scan below still runs.
        if ("zh".equalsIgnoreCase(language)) {
            // 地区为cn的取zh，其他中文地区取zh-Hant
            boolean isSimplifiedChinese = Locale.getDefault().getCountry().equalsIgnoreCase("cn");
            try {
                if (isSimplifiedChinese) {
                    return json.has("zh") ? json.get("zh") : json.get("en");
                } else {
                    return json.has("zh-Hant") ? json.get("zh-Hant") : json.get("en");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals("en")) {
                // en后面处理
                continue;
            }
            // Locale lowercases the key, so a key "FR" matches device language "fr", while a key
            // such as "fr-FR" stays whole and does not match. The first match in iteration order
            // wins.
            if (language.equals(new Locale(key).getLanguage())) {
                try {
                    return json.has(key) ? json.get(key) : json.get("en");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            return json.get("en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得根据当前地区选取合适的多语言字符串。
     *
     * @param json 多语言JSON对象
     * @return 字符串
     */
    @Nullable
    public static String getLocalizedString(JSONObject json) {
        Object obj = getLocalizedValue(json);
        return obj == null ? null : String.valueOf(obj);
    }
}
