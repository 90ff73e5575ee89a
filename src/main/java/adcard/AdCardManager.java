/*
 * Loads an ad-card configuration, decides whether a card may be shown, shows it in a CardDialog
 * and reports analytics events for each step. A remote JSON config URL is read from service
 * parameters in init, downloaded and parsed by parseConfig. If that fails, the config bundled in
 * the app assets is parsed instead. The parsed ResourceQueue is kept in the static config field,
 * which checkAvailable, canShowCard and the dialog read. The ready flag, the show counters and the
 * extras map are static state shared by every caller.
 */
package adcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.CacheFiles;
import com.ixtafen.service.core.DataAgentBridge;
import com.ixtafen.service.core.IxtafenServiceConfig;
import com.ixtafen.service.core.FileDownloader;
import com.ixtafen.service.core.FileUtils;
import com.ixtafen.service.core.JsonLocaleUtils;
import com.ixtafen.service.core.ServiceLog;
import com.ixtafen.service.core.info.ValueInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.CardDialog;
import app.resource2.CachedMedia;
import app.resource2.ResourceQueue;
import overlay.OverlayCallback;

import sdk.SdkHolder;
import util.AsyncHelper;
import app.unity.GsonHolder;

public class AdCardManager {
    /**
     * Shared downloader that parseConfig uses to pre-fetch the top two media files; init builds
     * its own separate instance for the config file.
     */
    public static final FileDownloader downloader = new FileDownloader();
    public static ResourceQueue config;
    public static String abTestName;
    public static final Map<String, Object> extras = new HashMap<>();
    /**
     * Set to true only when the remote URL is empty or a downloaded config parsed; a fallback to
     * the asset config leaves it false, so later checks keep taking the asynchronous path.
     */
    public static boolean ready = false;
    public static long lastShowTime = 0;
    /**
     * Starts at -1 and is compared with maxShow in canShowCard, so with maxShow 3 the check passes
     * at -1, 0, 1 and 2, which allows four shows.
     */
    public static int displayCount = -1;
    public static int callCount = 0;
    /**
     * Guards the one-time SDK setup in init; the parameter fetch below it is not guarded and runs
     * again on each call while ready is false.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ResourceQueue getConfig() {
        return config;
    }

    /**
     * When ready, answers at once on the caller's thread; otherwise loads the asset config through
     * AsyncHelper and answers later on the main thread via loadAndNotify.
     */
    public static void checkAvailable(Context context, AdCardCallback callback) {
        if (ready) {
            callback.onResult(config != null && config.isAvailable(context));
        } else {
            AsyncHelper.run(() -> loadAndNotify(context, callback));
        }
    }

    public static void init(Context context) {
        // getAndSet makes the setup below run only for the first caller, even when init is reached
        // from several threads.
        if (!initialized.getAndSet(true)) {
            String ixtafenAppId = SdkHolder.appId();
            String channel = SdkHolder.channel();
            if (ixtafenAppId == null || ixtafenAppId.isEmpty() || channel == null || channel.isEmpty()) {
                IxtafenLog.e("【警告】ixtafenAppId或channel不能为空！！！");
            }
            SdkHolder.sdk().getPluginConfig().setServiceEnabled(true);
            IxtafenServiceConfig.init(context);
        }
        if (!ready) {
            IxtafenServiceConfig.getParam("ad_card_url", new IxtafenServiceConfig.ValueCallback() {

                @Override
                public void onValue(@Nullable ValueInfo info) {
                    if (info != null) {
                        String url = info.getString();
                        if (url == null || url.isEmpty()) {
                            // An empty URL counts as "no ad card": marks ready with a null config,
                            // so checkAvailable reports false without trying the assets again.
                            ready = true;
                            setConfig(null);
                            return;
                        }
                        AdCardManager.setAbTestName(info.isABTest ? info.abTestName : null);
                        FileDownloader downloader = new FileDownloader();
                        downloader.setCacheFactory(new FileDownloader.CacheStrategy() {
                            @Override
                            public boolean isExpired(@NonNull String s, @NonNull File file) {
                                // A cached config file expires 5 days plus 8 hours after its last
                                // modification: 432,000,000 + 28,800,000 = 460,800,000 ms, i.e.
                                // 128 hours.
                                return System.currentTimeMillis() - file.lastModified() > (5L * 24 * 3600_000) + (8 * 3600_000);
                            }

                            @Override
                            public File getCacheFile(String url) {
                                return CacheFiles.getCacheFile(this, url);
                            }
                        });
                        downloader.download(info.getString(), new FileDownloader.DownloadCallback() {
                            @Override
                            public void onResult(@NonNull FileDownloader.DownloadRequest request, @NonNull FileDownloader.DownloadResult result) {
                                // code 2: parse the downloaded file; code -1 or a failed parse: use the bundled config
                                int code = result.code;
                                if (code == 2) {
                                    String cache = FileUtils.IoUtils.readPathString(request.path);
                                    if (cache == null) {
                                        // Removes the unreadable file; the null string then fails
                                        // in parseConfig, so control falls through to
                                        // loadLocalConfig.
                                        FileUtils.deleteFile(request.path);
                                    }
                                    if (AdCardManager.applyCachedConfig(context, cache)) {
                                        ready = true;
                                        return;
                                    }
                                } else if (code != -1) {
                                    // Result codes other than 2 and -1 end the callback without
                                    // loading any config, and ready stays false.
                                    return;
                                }
                                AdCardManager.loadLocalConfig(context);
                            }
                        });
                    } else {
                        // A null parameter value goes straight to the bundled asset config.
                        AdCardManager.loadLocalConfig(context);
                    }
                }
            });
        }
    }

    /**
     * Builds a new ResourceQueue from the JSON and stores it in config only after every required
     * key is read; any missing key or wrong type throws, is logged, and returns false with the
     * previous config left in place.
     */
    public static boolean parseConfig(Context context, @Nullable String str) {
        if (str == null) {
            IxtafenLog.logLibError("IxtafenAdCard", "配置为null");
            return false;
        }
        try {
            JSONObject json = new JSONObject(str);
            JSONObject titleObj = json.getJSONObject("title");
            String title = JsonLocaleUtils.getLocalizedString(titleObj);
            JSONObject buttonObj = json.getJSONObject("button");
            String buttonText = JsonLocaleUtils.getLocalizedString(buttonObj);
            // cdTime is in seconds; canShowCard multiplies it by 1000 before comparing it with
            // elapsed milliseconds.
            int intervalSeconds = json.getInt("cdTime");
            boolean enabled = json.getBoolean("isOpen");
            int minCount = json.getInt("offset");
            int retryCount = json.getInt("maxShow");
            int repeatCount = json.getInt("loopCount");
            int delayMillis = json.getInt("closeStartDelay");
            ResourceQueue queue = new ResourceQueue();
            queue.enabled = enabled;
            queue.label = title;
            queue.intervalSeconds = intervalSeconds;
            queue.minCount = minCount;
            queue.retryCount = retryCount;
            queue.repeatCount = repeatCount;
            queue.delayMillis = delayMillis;
            JSONArray configs = json.getJSONArray("configs");
            int length = configs.length();
            for (int i = 0; i < length; i++) {
                JSONObject config = configs.getJSONObject(i);
                int priority = config.getInt("weight");
                String key = config.getString("ad_id");
                String descriptionUrl = null;
                if (config.has("link")) {
                    descriptionUrl = config.getString("link");
                    String creative = SdkHolder.analytics().getCreative();
                    // Tracking parameters are appended only when a creative is known and the link
                    // has the checked prefix and already contains a query. Example: "…?a=1" with
                    // creative "c1" and app id "42" becomes "…?a=1&creative=c1&campaign=42".
                    if (creative != null && !creative.isEmpty()
                            && (descriptionUrl.startsWith("https://app.adjust.com") && descriptionUrl.contains("?"))) {
                        descriptionUrl += "&creative=" + creative + "&campaign=" + SdkHolder.appId();
                    }
                }
                String packageName = null;
                if (config.has("pkg")) {
                    packageName = config.getString("pkg");
                }
                // Entries without a package name are logged and skipped. Entries with no localized
                // locale object are skipped silently.
                if (packageName != null && !packageName.isEmpty()) {
                    JSONObject locales = config.getJSONObject("locales");
                    JSONObject englishLocale = JsonLocaleUtils.getEnglish(locales);
                    JSONObject json2 = JsonLocaleUtils.getLocalized(locales);
                    if (json2 != null) {
                        String partnerId = json2.getString("caption");
                        String credentialsName = json2.getString("alternativeText");
                        String mimeType = json2.getString("mime");
                        String url = json2.getString("url");
                        CachedMedia resource = new CachedMedia();
                        // The JSON keys land in CachedMedia fields under other names: the media
                        // URL goes into fallbackName, caption into url, alternativeText into path,
                        // the link into fileName, and the localized hash into description. The
                        // English hash goes into hash.
                        resource.cacheKey = key;
                        resource.fallbackName = url;
                        resource.extra = config.getString("adgroup_id");
                        resource.tag = json2.optString("file_id");
                        resource.title = config.getString("ad_type");
                        resource.url = partnerId;
                        resource.path = credentialsName;
                        resource.packageName = packageName;
                        resource.fileName = descriptionUrl;
                        resource.priority = priority;
                        resource.mimeType = mimeType;
                        resource.description = json2.getString("hash");
                        if (englishLocale != null) {
                            resource.hash = englishLocale.getString("hash");
                        }
                        if (config.has("localFirst")) {
                            resource.enabled = config.getBoolean("localFirst");
                        }
                        // Any MIME type containing "image" makes an image card (type 1).
                        // Everything else is treated as video (type 0), with previewUrl preferred
                        // over thumbnail as its still image.
                        if (mimeType.contains("image")) {
                            resource.imageUrl = url;
                            resource.type = 1;
                        } else {
                            resource.videoUrl = url;
                            resource.type = 0;
                            if (json2.has("previewUrl")) {
                                resource.imageUrl = json2.getString("previewUrl");
                            } else if (json2.has("thumbnail")) {
                                resource.imageUrl = json2.getString("thumbnail");
                            }
                        }
                        // Per-locale button text and title override the config-wide defaults read
                        // at the top.
                        String itemButtonText = json2.has("button") ? json2.getString("button") : buttonText;
                        String itemTitle = json2.has("title") ? json2.getString("title") : title;
                        resource.thumbnail = itemButtonText;
                        resource.category = itemTitle;
                        queue.addIfMissing(context, resource);
                    }
                } else {
                    IxtafenLog.e("pkg不应为空");
                }
            }
            // Sorts by weight in descending order, so weights 10, 30, 20 become 30, 20, 10. The
            // pre-download below depends on this order.
            Collections.sort(queue.items, new Comparator<CachedMedia>() {
                @Override
                public int compare(CachedMedia o1, CachedMedia o2) {
                    return Integer.compare(o2.priority, o1.priority);
                }
            });
            downloader.setCacheFactory(new FileDownloader.ExpiryCacheStrategy());
            // pre-download the two highest-weighted entries
            int i = 0;
            // With fewer than two entries the size check skips the missing ones, so an empty queue
            // downloads nothing.
            while (i < 2) {
                if (i < queue.items.size()) {
                    downloader.download(queue.items.get(i).fallbackName, null);
                }
                i++;
            }
            config = queue;
            if (SdkHolder.isDebug()) {
                ServiceLog.info("IxtafenAdCard", "解析配置成功:" + GsonHolder.INSTANCE.getGson().toJson(config));
            }
            return true;
        } catch (Exception e) {
            IxtafenLog.logLibError("IxtafenAdCard", "解析配置失败", e);
        }
        return false;
    }

    public static void notifyAvailable(AdCardCallback callback, Context context) {
        callback.onResult(config != null && config.isAvailable(context));
        // Calling init after answering starts the remote fetch, so later checks can use a newer
        // config.
        init(context);
    }

    public static void trackAdEvent(Context context, String eventName, boolean isCall, @Nullable CachedMedia resource) {
        reportEvent(context, eventName, isCall, resource);
    }

    public static void loadLocalConfig(Context context) {
        loadAssetConfig(context);
    }

    public static String setAbTestName(String s) {
        abTestName = s;
        return s;
    }

    public static boolean applyCachedConfig(Context context, String str) {
        return parseConfig(context, str);
    }

    public static void loadAndNotify(Context context, AdCardCallback callback) {
        loadAssetConfig(context);
        // Posting to the main looper makes the callback, and the dialog it may open, run on the UI
        // thread.
        mainHandler.post(() -> notifyAvailable(callback, context));
    }

    public static ResourceQueue setConfig(ResourceQueue queue) {
        config = queue;
        return queue;
    }

    public static void showIfHasAd(boolean bypass, int minCount, Context context, OverlayCallback listener, boolean hasAd) {
        IxtafenLog.logLibInfo("IxtafenAdCard", "hasAd=" + hasAd);
        // Parsed as !hasAd || (!bypass && !canShowCard(minCount)). A bypass skips the count,
        // interval and show-limit gate entirely, but never skips the hasAd check.
        if (!hasAd || !bypass && !canShowCard(minCount)) {
            reportEvent(context, "ad_call", false, null);
            return;
        }
        reportEvent(context, "ad_call", true, null);
        CardDialog dialog = new CardDialog(context, config);
        dialog.setListener2(new ForwardingListener(context, listener));
        dialog.show();
        // The timestamp and counters are updated only after a dialog was shown; they feed the next
        // canShowCard call.
        lastShowTime = System.currentTimeMillis();
        callCount++;
        displayCount++;
    }

    /**
     * All three conditions must hold. Example: offset 3, cdTime 60 and maxShow 2 allow a show for
     * count ≥ 3, at least 60,000 ms after the last show (or if none yet), while displayCount is
     * below 2.
     */
    public static boolean canShowCard(int count) {
        return count >= config.minCount &&
                (lastShowTime == 0 || System.currentTimeMillis() - lastShowTime > config.intervalSeconds * 1000L) &&
                displayCount < config.retryCount;
    }

    public static void reportEvent(Context context, String event, boolean hasAd, @Nullable CachedMedia resource) {
        Map<String, Object> params;
        // Copying under the same lock putExtra uses means later putExtra calls do not change this
        // event's parameters.
        synchronized (extras) {
            params = new HashMap<>(extras);
        }
        params.put("ad_type", "ew_card");
        params.put("app_id", SdkHolder.appId());
        String abTest = abTestName;
        if (abTest != null && !abTest.isEmpty()) {
            params.put("abtest", abTestName);
        }
        if (event.equals("ad_call")) {
            params.put("flags", hasAd ? "has_ad" : "no_ad");
        } else if (event.equals("ad_show") || event.equals("ad_click")) {
            String id = "card";
            if (resource != null) {
                params.put("ad_id", resource.cacheKey);
                params.put("ad_material_type", resource.source);
                // The material id is "local" when the source mentions local, otherwise the file_id
                // tag. The same variable is then reused for the ad group id taken from adgroup_id.
                id = resource.source.contains("local") ? "local" : resource.tag;
                params.put("ad_material_id", id);
                id = resource.extra;
                params.put("ad_group_id", id);
            } else {
                // Show and click events without a resource are reported with the fixed ad id
                // "card". Other events, such as ad_cancel, get only the common parameters.
                params.put("ad_id", id);
            }
        }
        DataAgentBridge.trackEvent(event, params);
    }

    public static void loadAssetConfig(Context context) {
        try {
            // Does nothing once any config is set, so a remote config already parsed is never
            // overwritten by the bundled one.
            if (config != null) {
                return;
            }
            InputStream inputStream = context.getAssets().open("ixtafen_ad_card_config.json");
            String str = FileUtils.IoUtils.readStreamString(inputStream);
            parseConfig(context, str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value removes the key, so callers can clear an extra they set before.
     */
    public static synchronized void putExtra(@NonNull String key, @Nullable Object value) {
        synchronized (extras) {
            if (value == null) {
                extras.remove(key);
            } else {
                extras.put(key, value);
            }
        }
    }

    public static boolean showCard(Context context) {
        // Shows a card as soon as one is available, skipping the frequency gate; -1 is only passed
        // on as the count.
        return showCardWithListener(context, true, -1, null);
    }

    public static boolean showCardWithListener(Context context, boolean bypass, int minCount, OverlayCallback listener) {
        checkAvailable(context, hasAd -> showIfHasAd(bypass, minCount, context, listener, hasAd));
        // Always returns true, because availability is decided later in the callback.
        return true;
    }

    public interface AdCardCallback {
        void onResult(boolean hasAd);
    }

    /**
     * Reports analytics for dialog events first, then forwards them to the optional caller
     * listener.
     */
    public static class ForwardingListener implements OverlayCallback {
        public final Context context;
        @Nullable
        public final OverlayCallback listener;

        public ForwardingListener(Context context, @Nullable OverlayCallback listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void addListener(CachedMedia resource) {
            // The dialog's addListener is reported as a click on that resource.
            AdCardManager.trackAdEvent(context, "ad_click", true, resource);
            if (listener != null) {
                listener.addListener(resource);
            }
        }

        @Override
        public void removeListener(CachedMedia resource) {
            // removeListener is reported as a show of that resource. onShow below reports a show
            // without a resource, using ad id "card".
            AdCardManager.trackAdEvent(context, "ad_show", true, resource);
            if (listener != null) {
                listener.removeListener(resource);
            }
        }

        @Override
        public void onClose() {
            AdCardManager.trackAdEvent(context, "ad_cancel", true, null);
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public void onShow() {
            AdCardManager.trackAdEvent(context, "ad_show", true, null);
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
