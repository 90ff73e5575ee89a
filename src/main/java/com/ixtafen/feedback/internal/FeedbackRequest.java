/*
 * Holds one feedback submission and turns it into an OkHttp multipart form body. Fixed app,
 * device, country, language and package fields are captured at construction; user text, type id,
 * extras and image attachments are set afterwards. setFeedbackType must run before toRequestBody,
 * because a null type id throws there. Description, contact and files are added to the body only
 * when the request is detailed or the caller forces it.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackRequest {

    @NonNull
    public final String appId;
    @NonNull
    public final String appKey;
    @NonNull
    public final String appVersion;
    @NonNull
    public final String deviceModel;
    @NonNull
    public final String country;
    @NonNull
    public final String language;
    @NonNull
    public final String packageName;
    @Nullable
    public final String type;
    @Nullable
    public String contact;
    @Nullable
    public String description;
    /**
     * Handed out directly by getAttachments, so callers add and remove entries in place;
     * hasAttachment scans it by name.
     */
    public final List<FeedbackAttachment> attachments = new ArrayList<>();
    @Nullable
    public String feedbackTypeId;
    public boolean detailed; // when set, description, contact and files are sent
    /**
     * Merged into the details JSON after the fixed keys, so an extra with the same key replaces a
     * fixed value.
     */
    public Map<String, Object> extras;

    /**
     * A null id, key or version fails here with NullPointerException rather than later when the
     * body is built.
     */
    public FeedbackRequest(@NonNull Context context,
                           @NonNull String appId,
                           @NonNull String appKey,
                           @NonNull String appVersion,
                           @Nullable String type) {
        this.appId = Objects.requireNonNull(appId);
        this.appKey = Objects.requireNonNull(appKey);
        this.appVersion = Objects.requireNonNull(appVersion);
        this.deviceModel = Build.MODEL;
        this.type = type;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = null;
        // LocaleList exists only from API 24. On older devices, or when the list is empty, the
        // deprecated configuration.locale is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = configuration.getLocales();
            if (!list.isEmpty()) {
                locale = list.get(0);
            }
        }
        if (locale == null) {
            locale = configuration.locale;
        }
        this.country = locale.getCountry();
        this.language = locale.getLanguage();
        this.packageName = context.getPackageName();
    }

    /**
     * Skips only null; an empty string is still sent as a part.
     */
    public static void addOptionalPart(MultipartBody.Builder builder,
                                       String name,
                                       String value) {
        if (value == null) {
            return;
        }
        builder.addFormDataPart(name, value);
    }

    /**
     * Takes the text after the last dot. For example, "a.JPG" gives "image/jpeg". With no dot,
     * lastIndexOf returns -1, so the whole name becomes the extension.
     */
    public static String mimeTypeOf(String file) {
        try {
            String extension = file.substring(file.lastIndexOf(".") + 1);

            if (extension.equalsIgnoreCase("png")) {
                return "image/png";
            }
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpe")) {
                return "image/jpeg";
            }
            if (extension.equalsIgnoreCase("heif")) {
                return "image/heif";
            }
            if (extension.equalsIgnoreCase("svg")) {
                return "image/svg+xml";
            }
            if (extension.equalsIgnoreCase("bmp")) {
                return "image/bmp";
            }
            if (extension.equalsIgnoreCase("webp")) {
                return "image/webp";
            }
            if (extension.equalsIgnoreCase("gif")) {
                return "image/gif";
            }
            // Unlisted extensions pass through, so "x.tiff" gives "image/tiff".
            return "image/" + extension;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only when the lookup throws, for example on a null name in substring.
        return "image/*";
    }

    @NonNull
    public FeedbackRequest setContact(@Nullable String contact) {
        this.contact = contact;
        return this;
    }

    @NonNull
    public RequestBody toRequestBody(boolean forceSend, String channel) {
        String detailsJson = null;
        try {
            JSONObject json = new JSONObject();
            json.put("language", language);
            json.put("package_id", packageName);
            // The caller's channel is sent as the identifier.
            json.put("identifier", channel);
            String systemVersion = "Android " + Build.VERSION.RELEASE;
            json.put("system_version", systemVersion);
            if (getType() != null) {
                json.put("type", getType());
            }
            Map<String, Object> extras = this.extras;
            if (extras != null && !extras.isEmpty()) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            detailsJson = json.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Fallback used when building the JSON failed; it keeps the four base keys but drops type
        // and extras.
        if (detailsJson == null) {
            detailsJson = "{\"language\": \"" + language + "\", \"package_id\": \"" + packageName + "\", \"identifier\": \"" + channel + "\", \"system_version\": \"Android " + Build.VERSION.RELEASE + "\"}";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_id", appId)
                .addFormDataPart("app_version", appVersion)
                .addFormDataPart("feedback_type_id", Objects.requireNonNull(this.feedbackTypeId))
                .addFormDataPart("device", deviceModel)
                .addFormDataPart("country", country)
                .addFormDataPart("details", detailsJson);
        if (detailed || forceSend) {
            addOptionalPart(builder, "feedback_desc", description);
            addOptionalPart(builder, "contact", contact);
            for (FeedbackRequest.FeedbackAttachment attachment : attachments) {
                String filename = attachment.name;
                MediaType mediaType = MediaType.parse(mimeTypeOf(filename));
                // Each file is sent as a "files" part named after the attachment, with a MIME type
                // taken from that name's extension.
                RequestBody body = RequestBody.create(mediaType, attachment.file);
                builder.addFormDataPart("files", filename, body);
            }
        }
        return builder.build();
    }

    public boolean isDetailed() {
        return detailed;
    }

    @NonNull
    public FeedbackRequest setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    @NonNull
    public String getAppKey() {
        return appKey;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getFeedbackTypeId() {
        return feedbackTypeId;
    }

    @NonNull
    public List<FeedbackAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Linear, case-sensitive match on the attachment name.
     */
    public boolean hasAttachment(@NonNull String name) {
        for (FeedbackAttachment attachment : attachments) {
            if (attachment.name.equals(name))
                return true;
        }
        return false;
    }

    @NonNull
    public FeedbackRequest setExtras(@Nullable Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Sets the type id and the detailed flag together; both feed into toRequestBody.
     */
    @NonNull
    public FeedbackRequest setFeedbackType(@NonNull String id, boolean detailed) {
        this.feedbackTypeId = id;
        this.detailed = detailed;
        return this;
    }

    /**
     * Pairs the name used as the upload filename and MIME source with the local file whose bytes
     * are sent.
     */
    public static final class FeedbackAttachment {
        @NonNull
        public final String name;
        @NonNull
        public final File file;

        public FeedbackAttachment(@NonNull String name, @NonNull File file) {
            this.name = Objects.requireNonNull(name);
            this.file = Objects.requireNonNull(file);
        }
    }
}
