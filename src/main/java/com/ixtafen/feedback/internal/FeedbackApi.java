/*
 * Talks to the feedback backend in two flows. Submission first posts the app id and key as JSON to
 * the auth endpoint and takes an access token from the reply's data object. It then posts the
 * request's body to the feedback endpoint with a bearer header. Fetching downloads a JSON array
 * from the CDN and walks it reason, then scene, then subtype, with each level filling its locale
 * map through parseLocales. Both base URLs can be overridden by system properties, and JSON
 * failures are logged and turned into false or a partly filled list rather than thrown.
 */
package com.ixtafen.feedback.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import feedback.DataAgentHelper;
import okhttp3.RequestBody;

public final class FeedbackApi {

    /**
     * The two round trips must run in this order because the second needs the token from the
     * first. Returns false, without throwing, on an auth reply with no body, an auth error object,
     * malformed auth JSON, a non-200 or bodiless feedback reply, or a feedback error object; an
     * IOException from either call still propagates. The user property is set before any network
     * call, so it is recorded even when submission fails.
     */
    public static boolean submitFeedback(@NonNull FeedbackHttpClient client, @NonNull FeedbackRequest request, boolean shouldCheckInternet, @NonNull String advertisingId) throws IOException {
        DataAgentHelper.setUserProperty("identifier", advertisingId);
        String authText = "{" +
                "\"app_id\": \"" + request.getAppId() + "\"," +
                "\"app_secret\": \"" + request.getAppKey() + "\"" +
                "}";
        // The auth status code is not checked; this reply is judged only by its body.
        final FeedbackHttpClient.HttpResponse authResponse = client.postJson(System.getProperty("feedback.api.url", "https://api.vendor.example") + "/v2/auth", authText);
        if (authResponse.body == null) {
            return false;
        }
        final String accessToken;
        try {
            JSONObject json = new JSONObject(authResponse.body);
            JSONObject errorJson  = json.optJSONObject("error");
            // An error object wins over any data in the same reply; a missing status is logged as
            // 0.
            if (errorJson  != null) {
                Log.i("feedback", "【auth】error:code=" + errorJson.optInt("status", 0) + ",message=" + errorJson.optString("message"));
                return false;
            }
            // A missing data object or access_token throws JSONException, which lands in the catch
            // below and yields false.
            JSONObject data = json.getJSONObject("data");
            accessToken = data.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // The body is built only after a token exists, so a failed auth never builds it.
        RequestBody body = request.toRequestBody(shouldCheckInternet, advertisingId);
        // The anonymous ArrayMap subclass exists only to carry the single Authorization header
        // into postBody.
        FeedbackHttpClient.HttpResponse response = client.postBody(System.getProperty("feedback.api.url", "https://api.vendor.example") + "/v2/feedback", body, new ArrayMap<String, String>(){
            {
                put("Authorization", "Bearer " + accessToken);
            }
        });
        // A 401 or 500, for example, returns false here without looking at the body for an error
        // object.
        if (response.code != 200) {
            return false;
        }
        if (response.body == null) {
            return false;
        }
        try {
            final JSONObject json = new JSONObject(response.body);
            final JSONObject errorJson = json.optJSONObject("error");
            // Success means the body parses as JSON and has no error key; nothing else in it is
            // inspected.
            if (errorJson == null) {
                Log.i("feedback", "【feedback】body=" + response.body);
                return true;
            } else {
                Log.i("feedback", "【feedback】error:code=" + errorJson.optInt("status", 0) + ",message=" + errorJson.optString("message"));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the feedback body is not valid JSON.
        return false;
    }

    /**
     * Appends reasons in array order to the caller's list. Each reason is added before its
     * children are parsed, so a JSONException in a scene leaves that reason in the list with only
     * the scenes read so far. The id and locales keys are mandatory; a missing input key reads as
     * false through optBoolean.
     */
    public static void parseReasons(@NonNull List<FeedbackReason> reasonsResult, @NonNull JSONArray reasonsJson) throws JSONException {
        for (int i = 0; i < reasonsJson.length(); i++) {
            JSONObject reasonJson = reasonsJson.getJSONObject(i);
            String reasonId = reasonJson.getString("id");
            boolean isInputRequired = reasonJson.optBoolean("input");
            FeedbackReason reason = new FeedbackReason(reasonId, isInputRequired);
            parseLocales(reason.getDescriptions(), reasonJson.getJSONObject("locales"));
            reasonsResult.add(reason);
            if (reasonJson.has("children")) {
                parseScenes(reason, reasonJson.getJSONArray("children"));
            }
        }
    }

    public static void parseScenes(@NonNull FeedbackReason reason, @NonNull JSONArray scenesJson) throws JSONException {
        for (int i = 0; i < scenesJson.length(); i++) {
            JSONObject sceneJson = scenesJson.getJSONObject(i);
            String sceneId = sceneJson.getString("id");
            boolean isInputRequired = sceneJson.optBoolean("input");
            // A scene whose id is the literal "others" always requires input, whatever its input
            // flag says.
            FeedbackReason.FeedbackScene scene = new FeedbackReason.FeedbackScene(sceneId, "others".equals(sceneId) || isInputRequired);
            parseLocales(scene.getDescriptions(), sceneJson.getJSONObject("locales"));
            reason.getScenes().add(scene);
            if (sceneJson.has("children")) {
                parseSubtypes(scene, sceneJson.getJSONArray("children"));
            }
        }
    }

    /**
     * Subtypes are the leaf level, so no children key is read here.
     */
    public static void parseSubtypes(@NonNull FeedbackReason.FeedbackScene scene, @NonNull JSONArray subtypesJson) throws JSONException {
        for (int i = 0; i < subtypesJson.length(); i++) {
            JSONObject subtypeJson = subtypesJson.getJSONObject(i);
            String subtypeId = subtypeJson.getString("id");
            boolean inputRequired = subtypeJson.optBoolean("input");
            FeedbackReason.FeedbackSubtype subtype = new FeedbackReason.FeedbackSubtype(subtypeId, "others".equals(subtypeId) || inputRequired);
            parseLocales(subtype.getDescriptions(), subtypeJson.getJSONObject("locales"));
            scene.getSubtypes().add(subtype);
        }
    }

    @NonNull
    public static List<FeedbackReason> fetchReasons(@NonNull FeedbackHttpClient client, @NonNull String appId) throws IOException {
        // Uses the default file name on the same CDN path.
        return fetchReasonsFromFile(client, appId, "feedback.json");
    }

    /**
     * Never returns null: a non-200 status, an empty body or bad JSON gives an empty or partly
     * filled list. The app id and file name go into the URL path unchanged.
     */
    public static List<FeedbackReason> fetchReasonsFromFile(@NonNull FeedbackHttpClient client, @NonNull String appId, @NonNull String fileName) throws IOException {
        final List<FeedbackReason> reasons = new ArrayList<>();
        final FeedbackHttpClient.HttpResponse response2 = client.get(System.getProperty("feedback.cdn.url", "https://cdn.vendor.example") + "/apps/" + appId + "/" + fileName);
        if (response2.code != 200) {
            return reasons;
        }
        if (response2.body == null) {
            return reasons;
        }
        try {
            final JSONArray reasonsJson = new JSONArray(response2.body);
            parseReasons(reasons, reasonsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reasons;
    }

    /**
     * Copies every key and string pair of the locales object into the caller's map; entries
     * already in the map under other keys stay, and a matching key is overwritten.
     */
    public static void parseLocales(Map<String, String> descriptionsResult, JSONObject localesJson) throws JSONException {
        Iterator<String> keys = localesJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String description = localesJson.getString(key);
            descriptionsResult.put(key, description);
        }
    }
}
