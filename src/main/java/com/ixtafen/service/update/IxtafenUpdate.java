/*
 * Fetches the remote "start_popup" parameter, parses its JSON into a ConfigInfo held in a static
 * cache, and decides whether to open UpdateActivity as an update dialog. init runs one-time setup
 * and starts a fetch; checkAndShow shows the cached config or fetches and parses first. showDialog
 * checks the required texts, then for hidable dialogs uses per-id day records in a lazily built
 * store to show again only when a new policy day is reached. showDialogOnUi declines while the
 * dialog is already showing or the activity is ending, and launches on the UI thread.
 */
package com.ixtafen.service.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.DataAgentBridge;
import com.ixtafen.service.core.IxtafenServiceConfig;
import com.ixtafen.service.core.JsonLocaleUtils;
import com.ixtafen.service.core.ServiceLog;
import com.ixtafen.service.core.info.ValueInfo;
import com.ixtafen.service.update.info.ConfigInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import sdk.SdkHolder;

import util.ConfigStore;

import v4.EventBus;
import v4.EventRecord;

public final class IxtafenUpdate {

    public static final IxtafenUpdate INSTANCE = new IxtafenUpdate();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Built on the first getValue; holds each dialog id's base and last shown days.
     */
    public static final Lazy<ConfigStore> sharedPrefs = LazyKt.lazy(UpdatePrefsFactory.INSTANCE);

    /**
     * Last successfully parsed config; a failed or empty parse keeps the previous value, and
     * cleanAllCache resets it to null.
     */
    public static ConfigInfo cachedConfig;

    /**
     * With a cached config no fetch happens; otherwise the callback parses the fetched value and
     * shows only if that produced a config.
     */
    public static void checkAndShow(final Activity activity) {
        ConfigInfo config = cachedConfig;
        if (config != null) {
            INSTANCE.showDialog(activity, config);
            return;
        }
        IxtafenServiceConfig.getParam("start_popup", new IxtafenServiceConfig.ValueCallback() {
            @Override
            public void onResult(ValueInfo paramInfo) {
                INSTANCE.handleConfigValue(paramInfo);
                ConfigInfo config = cachedConfig;
                if (config != null) {
                    INSTANCE.showDialog(activity, config);
                }
            }
        });
    }

    /**
     * Setup runs once, but every call starts a new fetch whose parsed result replaces the cached
     * config.
     */
    public static void init(Context context) {
        if (!initialized.getAndSet(true)) {
            String appId = SdkHolder.getIxtafenAppId();
            String channel = SdkHolder.getChannel();
            // An empty app id or channel only logs a warning; setup still continues.
            if (appId == null || appId.isEmpty() || channel == null || channel.isEmpty()) {
                IxtafenLog.e("【警告】ixtafenAppId或channel不能为空！！！");
            }
            SdkHolder.getConfig().getPluginConfig().setUpdateEnabled(true);
            IxtafenServiceConfig.init(context);
        }
        IxtafenServiceConfig.getParam("start_popup", new IxtafenServiceConfig.ValueCallback() {
            @Override
            public void onResult(ValueInfo paramInfo) {
                INSTANCE.handleConfigValue(paramInfo);
            }
        });
    }

    /**
     * Stores both values before delegating so init's check sees them; after the first init the
     * setup is not rerun.
     */
    public static void init(Context context, String appId, String channel) {
        SdkHolder.getConfig().setIxtafenAppId(appId).setChannel(channel);
        init(context);
    }

    public static void initYFDataAgent() {
        DataAgentBridge.init();
    }

    public static void destroy() {
        EventBus.post(new EventRecord("IxtafenUpdate", "destroy"));
    }

    /**
     * Clearing the store wipes every id's day records, so hidable dialogs count from scratch, and
     * the null config makes the next checkAndShow fetch again.
     */
    public static void cleanAllCache() {
        IxtafenServiceConfig.cleanCache();
        INSTANCE.getSharedPrefs().clear();
        cachedConfig = null;
        ServiceLog.log("IxtafenUpdateDialog", "清除缓存成功");
    }

    public static void launchActivity(Activity activity, ConfigInfo config) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("config", config);
        activity.startActivity(intent);
    }

    /**
     * Title, redirect button and content are always required; close and remove texts only when
     * hidable, which parseConfig sets only when a remove_button object exists.
     */
    public void showDialog(Activity activity, ConfigInfo params) {
        if (StringsKt.isBlank(params.getTitle()) || StringsKt.isBlank(params.getRedirectButton())
                || StringsKt.isBlank(params.getContent())) {
            IxtafenLog.logLibInfo("IxtafenUpdateDialog", "标题、详情、按钮的文本不能为空");
            return;
        }
        if ((StringsKt.isBlank(params.getCloseButton()) || StringsKt.isBlank(params.getRemoveButton()))
                && params.getHidable()) {
            IxtafenLog.logLibInfo("IxtafenUpdateDialog", "标题、详情、按钮的文本不能为空");
            return;
        }

        // Non-hidable dialogs skip the day policy; the last day is written before the launch
        // attempt, whether or not it launches.
        if (!params.getHidable()) {
            String key = "esu_days_last_" + params.getId();
            getSharedPrefs().putInt(key, SdkHolder.getDayCounter().getCurrentDay());
            showDialogOnUi(activity, params);
            return;
        }

        String id = params.getId();
        String keyLast = "esu_days_last_" + id;
        int lastShowDay = getSharedPrefs().getInt(keyLast, 0);

        StringBuilder sb = new StringBuilder();
        // A negative last day means the user refused this dialog
        if (lastShowDay >= 0) {
            String keyFirst = "esu_days_base_" + id;
            int firstShowDay = getSharedPrefs().getInt(keyFirst, 0);
            // The +1 stores counter day 0 as base day 1, so it is not read back as the unset
            // default 0.
            int now = SdkHolder.getDayCounter().getCurrentDay() + 1;
            // Days since the first showing (0 at the first showing itself).
            int nows = firstShowDay == 0 ? 0 : now - firstShowDay;

            // Ends on the last reached policy day, the largest since parseConfig sorts ascending;
            // if none is reached it keeps lastShowDay. Example: policies [0,3,7], base 10, now 14
            // gives nows 4 and nowShow 3.
            int nowShow = lastShowDay;
            for (Integer dayInt : params.getPolicies()) {
                int day = dayInt;
                if (nows >= day) {
                    nowShow = day;
                }
            }
            // Continuing the example with 3 saved: now 15 still gives 3, so nothing shows; now 17
            // reaches 7 and shows.
            if (firstShowDay == 0 || nowShow > lastShowDay) {
                // When nothing is launched the days stay unsaved, so a later call can show it.
                if (!showDialogOnUi(activity, params)) {
                    return;
                }
                // The base day is written only at the first launch, so later gaps are measured
                // from it.
                if (firstShowDay == 0) {
                    getSharedPrefs().putInt(keyFirst, now);
                }
                getSharedPrefs().putInt(keyLast, nowShow);
                sb.append("显示弹窗")
                        .append("id=").append(id)
                        .append(",firstDay=").append(firstShowDay)
                        .append(",nowShowDay=").append(nowShow);
            } else {
                sb.append("上次已显示过该弹窗，还未到下次可以显示的时间:")
                        .append("id=").append(id)
                        .append(",firstDay=").append(firstShowDay)
                        .append(",lastShowDay=").append(lastShowDay);
            }

            sb.append(",nowDay=").append(now);
        } else {
            sb.append("上次已拒绝该弹窗再次显示:")
                    .append("id=").append(id);
        }
        IxtafenLog.logLibInfo("IxtafenUpdateDialog", sb.toString());
    }

    public ConfigStore getSharedPrefs() {
        return sharedPrefs.getValue();
    }

    public final ConfigStore getShared$libUpdate_release() {
        return getSharedPrefs();
    }

    /** Returns whether the dialog is launched. */
    public boolean showDialogOnUi(final Activity activity, final ConfigInfo params) {
        if (UpdateActivity.Companion.isShowing()) {
            IxtafenLog.logLibInfo("IxtafenUpdateDialog", "弹窗已展示");
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            IxtafenLog.logLibInfo("IxtafenUpdateDialog", "activity已被finish，放弃展示弹窗");
        } else {
            // Off the UI thread the launch is posted, so true means it was requested, not that
            // UpdateActivity is already open.
            activity.runOnUiThread(() -> launchActivity(activity, params));
            return true;
        }
        return false;
    }

    /**
     * A null result, null value or empty string is ignored, leaving cachedConfig as it was.
     */
    public void handleConfigValue(ValueInfo paramInfo) {
        if (paramInfo != null && paramInfo.value != null) {
            String json = paramInfo.value.toString();
            if (!json.isEmpty()) {
                parseConfig(json);
            }
        }
    }

    public void parseConfig(String paramsStr) {
        try {
            if ("{}".equals(paramsStr)) {
                return;
            }
            ConfigInfo configs = new ConfigInfo();

            JSONObject rootObj = new JSONObject(paramsStr);
            // Catches empty objects written with spacing that the "{}" check misses.
            if (rootObj.length() == 0) {
                return;
            }
            JSONObject titleObj = rootObj.optJSONObject("title");
            JSONObject contentObj = rootObj.optJSONObject("content");
            boolean hidable = false;
            JSONObject removeButtonObj = rootObj.optJSONObject("remove_button");
            if (removeButtonObj != null) {
                // A remove_button object alone makes the dialog hidable, even without a title.
                hidable = true;
                JSONObject removeTitleObj = removeButtonObj.optJSONObject("title");
                if (removeTitleObj != null) {
                    String localValue = JsonLocaleUtils.getLocalizedString(removeTitleObj);
                    configs.setRemoveButton(localValue != null ? localValue : "");
                }
            }

            JSONObject closeButtonObj = rootObj.optJSONObject("close_button");
            if (closeButtonObj != null) {
                JSONObject closeTitleObj = closeButtonObj.optJSONObject("title");
                if (closeTitleObj != null) {
                    String localValue = JsonLocaleUtils.getLocalizedString(closeTitleObj);
                    configs.setCloseButton(localValue != null ? localValue : "");
                }
            }
            JSONObject redirectButtonObj = rootObj.optJSONObject("redirect_button");
            if (redirectButtonObj != null) {
                JSONObject redirectTitleObj = redirectButtonObj.optJSONObject("title");
                if (redirectTitleObj != null) {
                    String localValue = JsonLocaleUtils.getLocalizedString(redirectTitleObj);
                    configs.setRedirectButton(localValue != null ? localValue : "");
                }
                // getString throws when the url is missing; the catch below logs it and keeps the
                // previous cachedConfig.
                String url = redirectButtonObj.getString("url");
                configs.setUrl(url);
            }
            configs.setHidable(hidable);

            if (titleObj != null) {
                String localValue = JsonLocaleUtils.getLocalizedString(titleObj);
                configs.setTitle(localValue != null ? localValue : "");
            }
            if (contentObj != null) {
                String localValue = JsonLocaleUtils.getLocalizedString(contentObj);
                configs.setContent(localValue != null ? localValue : "");
            }
            JSONArray policiesArr = rootObj.optJSONArray("policies");
            // Entries must be ints, since getInt throws otherwise; sorting ascending is what lets
            // showDialog's loop end on the largest reached day.
            if (policiesArr != null && policiesArr.length() > 0) {
                configs.getPolicies().clear();
                for (int i = 0, n = policiesArr.length(); i < n; i++) {
                    configs.getPolicies().add(policiesArr.getInt(i));
                }
                List<Integer> policies = configs.getPolicies();
                if (policies.size() > 1) {
                    CollectionsKt.sortWith(policies, new IntComparator<Integer>());
                }
            }

            // A missing id throws before cachedConfig is assigned, so a half-built config is never
            // stored.
            configs.setId(rootObj.getString("id"));
            cachedConfig = configs;
        } catch (Exception e) {
            IxtafenLog.logLibError("IxtafenUpdateDialog", "解析Json出错", e);
        }
    }
}
