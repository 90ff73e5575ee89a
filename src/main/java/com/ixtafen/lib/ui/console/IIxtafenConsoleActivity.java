/*
 * Builds an in-app developer console that shows the host app's identity, the status of registered
 * SDK services, and a grid of integration checks for bundled third-party libraries. It also shows
 * a short check list, debug switches and plugin entries. onCreate inflates the layout, caches four
 * containers into public fields, and then runs a fixed sequence of setup steps. Some steps draw on
 * the IxtafenConsole registries: plugins, services, switches and check lists. All steps share
 * sdkConfig, and every tap on a state tag or service row goes through MessageClickListener, which
 * writes that item's message into messageView. Each refresh method handles one tag: it finds the
 * view by id, picks a state code and an optional message from library presence, plugin config and
 * region, and sets both on the view.
 */
package com.ixtafen.lib.ui.console;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;
import com.ixtafen.lib.ui.console.layout.PluginLayout;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.StateTagLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;
import com.google.android.flexbox.FlexboxLayout;

import consoletools.ConsoleDialog;
import com.ixtafen.service.core.Md5Utils;

import state.MessageHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import reflect.ReflectUtil;
import version.Version;

import sdk.SdkHolder;

import app.plugin.SdkDetector;

public class IIxtafenConsoleActivity extends AppCompatActivity {

    /**
     * Single output area for tapped items; it must be assigned in onCreate before any
     * MessageClickListener can fire.
     */
    public TextView messageView;
    public LinearLayoutCompat serviceContainer;
    public LinearLayoutCompat switchContainer;
    public LinearLayoutCompat checkContainer;

    /**
     * Captured once when the activity is constructed; the refresh methods read it and the switch
     * callbacks change and persist it, so all of them see the same config object.
     */
    public final SdkLocalConfig sdkConfig = SdkHolder.getLocalConfig();

    /**
     * Resolves the label through the app's own labelRes resource id. Any exception, including a
     * missing resource, is caught and logged, and the method returns null. showAppInfo then
     * formats that null as the text "null".
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return context.getResources().getString(pi.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads a public final static field by reflection; null if the class or field is missing.
    @Nullable
    public static Object readStaticField(String fieldName, String className) {
        try {
            Class<?> sdkCls = Class.forName(className);
            // getFields lists only public fields, inherited ones included. The first final field
            // whose name matches wins. An IllegalAccessException is logged and the loop keeps
            // going, so the method can still end with null.
            for (Field field : sdkCls.getFields()) {
                if (Modifier.isFinal(field.getModifiers())) {
                    if (field.getName().equals(fieldName)) {
                        try {
                            return field.get(null);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    private void onInfoClick(View v) {
        ConsoleDialog dialog = new ConsoleDialog(this);
        dialog.show();
    }

    private void onCheckListClick(View view) {
        startActivity(new Intent(this, CheckListActivity.class));
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below depend on this layout. Each findViewById returns null for an id
        // that the layout does not contain.
        setContentView(R.layout.activity_ixtafen_console);
        messageView = findViewById(R.id.tv_message);
        serviceContainer = findViewById(R.id.ll_services);
        switchContainer = findViewById(R.id.ll_switches);
        checkContainer = findViewById(R.id.ll_checks);

        TextView mTitleView = findViewById(R.id.tv_title);
        // If the BuildConfig class cannot be loaded, version is null and the title shows "null"
        // inside the parentheses.
        final Object version = readStaticField("VERSION_NAME", "com.ixtafen.lib.sdk.BuildConfig");
        mTitleView.setText(String.format(Locale.getDefault(), "控制台(%s)", version));

        // Must run before the plugin loop below so that the two built-in entries are already in
        // the registry when it is read.
        registerPlugins();
        // finish() inside this call does not return from onCreate; the remaining setup still runs,
        // but the activity is already marked as finishing.
        verifyToken();
        showAppInfo();
        loadServiceList();
        refreshAllStates();
        initSwitches();
        loadCheckList();

        FlexboxLayout pluginsContainer = findViewById(R.id.fl_plugins);
        // Each registered plugin becomes one tile carrying its icon, name and target activity
        // class.
        for (PluginInfo info : IxtafenConsole.getAllPlugin().values()) {
            PluginLayout plugin = new PluginLayout(this);
            plugin.setIcon(info.iconId);
            plugin.setName(info.name);
            plugin.setClass(info.activityClass);
            pluginsContainer.addView(plugin);
        }
        // Registered custom switches are appended after the debug and logcat switches that the
        // layout already holds.
        for (SwitchInfo info : IxtafenConsole.getAllSwitch()) {
            addSwitch(info);
        }

        View infoBtn = findViewById(R.id.btn_info);
        infoBtn.setOnClickListener(this::onInfoClick);
        if (SdkDetector.isInfoEntryEnabled() || (SdkDetector.isInfoEntryAllowed() && SdkDetector.isInfoEntryAllowed())) {
            infoBtn.setVisibility(View.VISIBLE);
        } else {
            infoBtn.setVisibility(View.GONE);
        }
        // The full check list opens in its own activity, while this screen shows at most five
        // entries per check source.
        View ckBtn = findViewById(R.id.btn_check_list);
        ckBtn.setOnClickListener(this::onCheckListClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    // State codes passed to the layouts: 1 ok, 2 error, 3 not needed, 4 warning.
    public final void refreshAllStates() {
        // Each call below looks up its own view and overwrites that view's state and click
        // listener, so the calls do not depend on one another and the method can be re-run to
        // refresh the grid.
        refreshYfanAnalysisState();
        refreshUmengState();
        refreshFirebaseAnalysisState();
        refreshFirebaseConfigState();
        refreshFirebaseCrashState();
        refreshAdjustState();
        refreshAdjustOaidState();
        refreshAdjustImeiState();
        refreshYfanEventState();
        refreshBillingState();
        refreshApmState();
        refreshYfanVerifyState();
        refreshTaijiState();
        refreshRevenueEventState();
        refreshOkhttpState();
    }
    public final void loadServiceList() {
        // The heading shows domestic or overseas from the local config's region flag, while
        // bindServiceState takes its region from SdkHolder.
        if (sdkConfig.isInChina()) {
            ((TextView) findViewById(R.id.tv_service_title)).setText("服务列表 (国内)");
        } else {
            ((TextView) findViewById(R.id.tv_service_title)).setText("服务列表 (海外)");
        }
        // Only the five fixed keys map to rows already present in the layout; a missing key leaves
        // that row as inflated. Custom services get new rows instead, so each call appends another
        // row for each of them.
        Map<String, ServiceImp> map = IxtafenConsole.getAllSystemService();
        if (map.containsKey("analysis")) {
            bindServiceState(findViewById(R.id.item_analysis), map.get("analysis"));
        }
        if (map.containsKey("ad")) {
            bindServiceState(findViewById(R.id.item_ad), map.get("ad"));
        }
        if (map.containsKey("config")) {
            bindServiceState(findViewById(R.id.item_config), map.get("config"));
        }
        if (map.containsKey("event")) {
            bindServiceState(findViewById(R.id.item_event), map.get("event"));
        }
        if (map.containsKey("billing")) {
            bindServiceState(findViewById(R.id.item_billing), map.get("billing"));
        }
        for (ServiceImp customService : IxtafenConsole.getAllCustomService()) {
            addCustomService(customService);
        }
    }

    public final void loadCheckList() {
        for (CheckImp checkImp : IxtafenConsole.getAllCheckList()) {
            // The statuses are copied so that sorting does not reorder the list owned by the
            // checker.
            List<CheckStatus> allList = checkImp.onGetStatus();
            List<CheckStatus> list = new ArrayList<>(allList);
            // Puts state 2 first and 0 before 1; pairs with any other values compare as equal.
            // Example: states [1, 0, 2, 1] sort to [2, 0, 1, 1].
            Collections.sort(list, new Comparator<CheckStatus>() {
                @Override
                public int compare(CheckStatus o1, CheckStatus o2) {
                    if (o1.getState() == 2 && o2.getState() != 2) {
                        return -1;
                    }
                    if (o2.getState() == 2 && o1.getState() != 2) {
                        return 1;
                    }
                    if (o1.getState() == 2 && o2.getState() == 2) {
                        return 0;
                    }
                    if (o1.getState() == 0 && o2.getState() == 1) {
                        return -1;
                    }
                    if (o1.getState() == 0 && o2.getState() == 0) {
                        return 0;
                    }
                    if (o2.getState() == 0 && o1.getState() == 1) {
                        return 1;
                    }
                    return 0;
                }
            });
            // Shows at most the first five sorted entries per checker. A list of three fills
            // indices 0 to 2, and indices 3 and 4 are skipped by the bounds check.
            for (int i = 0; i < 5; i++) {
                if (i >= list.size()) continue;
                CheckStatus status = list.get(i);
                CheckListLayout state = new CheckListLayout(this);
                state.setTitle(status.getName());
                state.setEventName(status.getTag());
                state.setState(status.getState());
                // Every checker's rows go into the same container, one after another in registry
                // order.
                checkContainer.addView(state, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Adds the SDK version and key viewer screens to the plugin registry under fixed Chinese
     * titles with a shared icon.
     */
    public final void registerPlugins() {
        IxtafenConsole.registerPlugin("SDK版本", R.drawable.ic_console_plugin, SdkVersionActivity.class);
        IxtafenConsole.registerPlugin("查看Key", R.drawable.ic_console_plugin, BaseInfoActivity.class);
    }

    public final void initSwitches() {
        SwitchLayout debugSwitch = findViewById(R.id.sw_debug);
        // onGet reads the live config each time it is called. onChange writes the new value and
        // persists it with saveToAdmin on every toggle.
        debugSwitch.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkConfig.isDebug();
            }

            @Override
            public void onChange(boolean isOpen) {
                sdkConfig.setDebug(isOpen);
                sdkConfig.saveToAdmin();
            }
        });
        SwitchLayout logSwitch = findViewById(R.id.sw_logcat);
        // Same pattern as the debug switch, but it acts on the logcat sub-config.
        logSwitch.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkConfig.getLogCatConfig().isEnabled();
            }

            @Override
            public void onChange(boolean isOpen) {
                sdkConfig.getLogCatConfig().setEnabled(isOpen);
                sdkConfig.saveToAdmin();
            }
        });
    }

    public final void addSwitch(SwitchInfo info) {
        // A new row built from the caller's name and callback; the layout sets up no state of its
        // own.
        SwitchLayout customSwitch = new SwitchLayout(this);
        customSwitch.setName(info.name);
        customSwitch.setSwitchCallback(info.callback);
        switchContainer.addView(customSwitch, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
    }

    public final void addCustomService(@Nullable ServiceImp customService) {
        // Registries may hold null entries; those are skipped without adding a row.
        if (customService == null) {
            return;
        }
        StateItemLayout item = new StateItemLayout(this);
        bindServiceState(item, customService);
        serviceContainer.addView(item, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
    }

    public final void bindServiceState(StateItemLayout layout, @Nullable ServiceImp service) {
        if (service == null) {
            return;
        }
        // Outside China, a state of 0 is rewritten to 4 on the returned status object itself
        // before it is shown; every other state is passed through unchanged.
        final ServiceStatus status = service.onGetStatus();
        layout.setTitle(status.getName());
        if (!SdkHolder.isInChina() && status.getState() == 0) {
            status.setState(4);
        }
        layout.setState(status.getState());
        layout.setMsg(status.getTip());
        layout.setContent(status.getContent());
        // The row itself is the MessageHolder, so StateItemLayout must implement it; a tap shows
        // the tip set just above.
        layout.setOnClickListener(new MessageClickListener(layout));
    }

    // Closes the console unless the launch URI carries a token whose hash matches.
    public final void verifyToken() {
        // The token is hashed with MD5 and compared case-insensitively with the fixed hex digest.
        // No intent, no data URI, or a missing or empty token all fall through to finish().
        Intent i = getIntent();
        if (i != null) {
            Uri uri = i.getData();
            if (uri != null) {
                String token = uri.getQueryParameter("token");
                if (token != null && !token.isEmpty()) {
                    if ("CEB53FF9A506AFB4B7C8011F7B1F6579".equalsIgnoreCase(Md5Utils.md5(token))) {
                        return;
                    }
                }
            }
        }
        finish();
    }

    public final void showAppInfo() {
        TextView scheme = findViewById(R.id.tv_app_name);
        // getAppName may return null, which is then shown as the text "null".
        scheme.setText(String.format(Locale.getDefault(), "应用名:%s", getAppName(this)));
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                String text;
                TextView version = findViewById(R.id.tv_version);
                // From API 28 the long version code is used; earlier releases only have the int
                // versionCode field. Both are formatted with %d.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    text = String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.getLongVersionCode());
                } else {
                    text = String.format(Locale.getDefault(), "版本号:%s(%d)", packageInfo.versionName, packageInfo.versionCode);
                }
                version.setText(text);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView pk = findViewById(R.id.tv_package);
        pk.setText(String.format("包名:%s", getPackageName()));
        TextView channel = findViewById(R.id.tv_channel);
        final String channelValue = sdkConfig.getChannel();
        String text;
        // A null or empty channel turns the text to the error color and shows a fixed warning
        // instead. The color is set only in that branch.
        if (channelValue != null && !channelValue.isEmpty()) {
            text = String.format("渠道:%s", channelValue);
        } else {
            channel.setTextColor(getResources().getColor(R.color.console_error));
            text = "渠道不能为空";
        }
        channel.setText(text);
    }

    /**
     * Reads the tag with the Umeng analytics id. Library present gives 1. Library absent but
     * enabled in plugin config gives 2 plus a message and returns early, because the state is
     * already set. Otherwise the state is 3.
     */
    public final void refreshYfanAnalysisState() {
        StateTagLayout item = findViewById(R.id.tag_umeng_analytics);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        if (SdkDetector.hasUmengAnalytics()) {
            state = 1;
        } else if (sdkConfig.getPluginConfig().isUmengAnalyticsEnabled()) {
            item.setState(2);
            item.setMsg("已开启友盟分析，但未接入友盟分析库");
            return;
        } else {
            state = 3;
        }
        item.setState(state);
    }

    public final void refreshUmengState() {
        StateTagLayout item = findViewById(R.id.tag_umeng_config);
        item.setOnClickListener(new MessageClickListener(item));
        // When the library is missing, the state is 3 and a message about overseas apps is set,
        // whatever the region.
        if (SdkDetector.hasUmengConfig()) {
            item.setState(1);
        } else {
            item.setState(3);
            item.setMsg("海外不需接入umeng-config，有Firebase-config即可");
        }
    }

    public final void refreshFirebaseAnalysisState() {
        StateTagLayout item = findViewById(R.id.tag_firebase_analytics);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        if (SdkDetector.hasFirebaseAnalytics()) {
            state = 1;
        } else if (sdkConfig.getPluginConfig().isFirebaseAnalyticsEnabled()) {
            item.setState(2);
            item.setMsg("已开启Firebase分析，但未接入Firebase分析库");
            return;
        } else {
            state = 3;
        }
        item.setState(state);
    }

    public final void refreshFirebaseConfigState() {
        StateTagLayout item = findViewById(R.id.tag_firebase_config);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        // Objects.equals treats a null config mode as not "firebase". Library present gives 1 in
        // both branches. Without the library, the state is 2 when the firebase mode was chosen and
        // 3 otherwise.
        if (Objects.equals(sdkConfig.getConfigMode(), "firebase")) {
            if (SdkDetector.hasFirebaseRemoteConfig()) {
                item.setState(1);
                return;
            }
            item.setMsg("已开启Firebase在线配置，但未接入Firebase在线配置库");
            state = 2;
        } else {
            if (SdkDetector.hasFirebaseRemoteConfig()) {
                item.setState(1);
                return;
            }
            state = 3;
        }
        item.setState(state);
    }

    public final void refreshFirebaseCrashState() {
        StateTagLayout item = findViewById(R.id.tag_firebase_crash);
        item.setOnClickListener(new MessageClickListener(item));
        // In China the message is always set. Having the library there gives 2, and lacking it
        // falls through to 3. Overseas, the library gives 1. If it is missing, any channel except
        // the exempted one gives 2. Example: overseas, no library, channel null: Objects.equals is
        // false, so the state is 2.
        if (SdkHolder.isInChina()) {
            boolean isHasFirebaseCrash = SdkDetector.hasFirebaseCrashlytics();
            item.setMsg("国内应用不需要接入Firebase崩溃统计");
            if (isHasFirebaseCrash) {
                item.setState(2);
                return;
            }
        } else {
            if (SdkDetector.hasFirebaseCrashlytics()) {
                item.setState(1);
                return;
            }
            if (!Objects.equals(SdkHolder.getChannel(), "huawei")) {
                item.setMsg("海外应用必须接入Firebase崩溃统计");
                item.setState(2);
                return;
            }
            item.setMsg("华为应用不一定需要接入Firebase崩溃统计");
        }
        item.setState(3);
    }

    public final void refreshAdjustState() {
        StateTagLayout item = findViewById(R.id.tag_adjust);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        // Library present gives 1. Absent but enabled in plugin config gives 2 plus a message.
        // Otherwise the state is 3.
        if (SdkDetector.hasAdjust()) {
            state = 1;
        } else if (sdkConfig.getPluginConfig().isAdjustEnabled()) {
            item.setMsg("已开启Adjust，但未接入Adjust库");
            state = 2;
        } else {
            state = 3;
        }
        item.setState(state);
    }

    public final void refreshAdjustOaidState() {
        StateTagLayout item = findViewById(R.id.tag_adjust_oaid);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        // Library present in China gives 1 only if the MSA library is also detected, otherwise 2.
        // Present overseas gives 4, absent in China gives 2, and absent overseas gives 3. Only the
        // 4 and 3 outcomes reach the overseas message at the end.
        if (SdkDetector.hasAdjustOaid()) {
            if (sdkConfig.isInChina()) {
                if (SdkDetector.hasMdid()) {
                    item.setState(1);
                    return;
                }
                item.setState(2);
                item.setMsg("未接入MSA");
                return;
            }
            state = 4;
        } else {
            if (sdkConfig.isInChina()) {
                item.setState(2);
                item.setMsg("国内必须接入adjust-oaid");
                return;
            }
            state = 3;
        }
        item.setState(state);
        item.setMsg("海外不需接入adjust-oaid");
    }

    public final void refreshAdjustImeiState() {
        StateTagLayout item = findViewById(R.id.tag_adjust_imei);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        // Same decision as the OAID tag without the extra MSA check. In China, present gives 1 and
        // absent gives 2. Overseas, present gives 4 and absent gives 3, each with the closing
        // message.
        if (SdkDetector.hasAdjustImei()) {
            if (sdkConfig.isInChina()) {
                item.setState(1);
                return;
            }
            state = 4;
        } else {
            if (sdkConfig.isInChina()) {
                item.setState(2);
                item.setMsg("国内必须接入adjust-imei");
                return;
            }
            state = 3;
        }

        item.setState(state);
        item.setMsg("海外不需接入adjust-imei");
    }

    public final void refreshYfanEventState() {
        StateTagLayout item = findViewById(R.id.tag_yfan_event);
        item.setOnClickListener(new MessageClickListener(item));
        String msg;
        // Library present gives 1 if auto events are on, otherwise 4 plus a message. Absent but
        // enabled gives 2, and absent and disabled gives 3. Every path except the first sets a
        // message.
        if (SdkDetector.hasFineboostAcqu()) {
            if (sdkConfig.isAutoEvent()) {
                item.setState(1);
                return;
            }
            item.setState(4);
            msg = "未打开自动埋点功能，请注意检查";
        } else if (sdkConfig.getPluginConfig().isYFanEventEnabled()) {
            item.setState(2);
            msg = "已开启该功能，但未引入YFanEvent库";
        } else {
            item.setState(3);
            msg = "YFanEvent是可选库，可以不引用";
        }
        item.setMsg(msg);
    }

    public final void refreshYfanVerifyState() {
        StateTagLayout item = findViewById(R.id.tag_yfan_verify);
        item.setOnClickListener(new MessageClickListener(item));
        String msg;
        // Library present in China gives 2. Present overseas gives 1 only if verify is enabled and
        // auto events are on; every other combination gives 4. Absent but enabled gives 2. Absent
        // and disabled gives 3 in China and 4 overseas.
        if (SdkDetector.hasVerifyHelper()) {
            if (sdkConfig.isInChina()) {
                item.setState(2);
                item.setMsg("国内无需引入YFanVerify库");
                return;
            }
            if (SdkHolder.getLocalConfig().getPluginConfig().isYFanVerifyEnabled()) {
                if (sdkConfig.isAutoEvent()) {
                    item.setState(1);
                    return;
                }
                item.setState(4);
                msg = "未打开自动埋点功能，请注意检查";
            } else {
                item.setState(4);
                msg = "已关闭内购验证(ARS)功能，请注意检查";
            }
        } else if (sdkConfig.getPluginConfig().isYFanVerifyEnabled()) {
            item.setState(2);
            msg = "已开启该功能，但未引入YFanVerify库";
        } else {
            if (sdkConfig.isInChina()) {
                item.setState(3);
                item.setMsg("国内无需引入YFanVerify库");
                return;
            }
            item.setState(4);
            msg = "海外应用大多需要引入YFanVerify库，请检查";
        }
        item.setMsg(msg);
    }

    public final void refreshRevenueEventState() {
        StateTagLayout item = findViewById(R.id.tag_revenue_event);
        item.setOnClickListener(new MessageClickListener(item));
        String msg;
        int state;
        // The check pits the revenue-event flag against the sdkx library. Enabled with sdkx gives
        // 2, enabled without it gives 1, disabled with sdkx gives 3. Disabled without sdkx gives 3
        // in China and 2 overseas. Example: flag off, no sdkx, overseas gives 2.
        if (SdkHolder.getLocalConfig().getPluginConfig().isRevenueEventEnabled()) {
            if (SdkDetector.hasSdkX()) {
                state = 2;
                msg = "已接入sdkx，不能开启收益埋点";
            } else {
                state = 1;
                msg = "未接入sdkx，可以开启收益埋点";
            }
        } else {
            if (SdkDetector.hasSdkX()) {
                state = 3;
                msg = "已接入sdkx，不需要开启收益埋点";
            } else {
                if (SdkHolder.isInChina()) {
                    state = 3;
                    msg = "国内不需要开启收益埋点";
                } else {
                    state = 2;
                    msg = "未接入sdkx，也未开启收益埋点";
                }
            }
        }
        item.setState(state);
        item.setMsg(msg);
    }

    public final void refreshBillingState() {
        StateTagLayout item = findViewById(R.id.tag_billing);
        item.setOnClickListener(new MessageClickListener(item));
        // Library present gives 1 and leaves the tag's message as it was. Absent but enabled gives
        // 2, and absent and disabled gives 4.
        if (SdkDetector.hasBillingClient()) {
            item.setState(1);
        } else {
            String msg;
            if (sdkConfig.getPluginConfig().isBillingEnabled()) {
                item.setState(2);
                msg = "已开启该功能，但未引入Billing库";
            } else {
                item.setState(4);
                msg = "Billing是可选库，可以不引用，以需求为准";
            }
            item.setMsg(msg);
        }
    }

    public final void refreshApmState() {
        StateTagLayout item = findViewById(R.id.tag_apm);
        item.setOnClickListener(new MessageClickListener(item));
        int state;
        // Here the library is required in China and forbidden overseas. In China, missing gives 2
        // and present gives 1. Overseas, present gives 2 and absent gives 3.
        if (SdkHolder.isInChina()) {
            if (!SdkDetector.hasUmengApm()) {
                item.setState(2);
                item.setMsg("国内必须接入APM");
                return;
            }
            state = 1;
        } else {
            if (SdkDetector.hasUmengApm()) {
                item.setState(2);
                item.setMsg("海外禁止接入友盟APM");
                return;
            }
            state = 3;
        }
        item.setState(state);
    }

    public final void refreshTaijiState() {
        StateTagLayout item = findViewById(R.id.tag_taiji);
        item.setOnClickListener(new MessageClickListener(item));
        String msg;
        // Enabled with sdkx gives 2. Enabled without sdkx gives 1 when analytics are present,
        // otherwise 3 in China or 2 overseas. Disabled gives 3 in China with no message. Disabled
        // overseas gives 2 without sdkx and 3 with it.
        if (SdkHolder.getLocalConfig().getPluginConfig().isTaijiEnabled()) {
            if (!SdkDetector.hasSdkX()) {
                if (SdkDetector.hasFirebaseAnalytics()) {
                    item.setState(1);
                    return;
                }
                if (SdkHolder.isInChina()) {
                    item.setState(3);
                    msg = "国内不需要开启太极埋点";
                } else {
                    item.setState(2);
                    msg = "已开启太极埋点，但未接入Firebase";
                }
            } else {
                item.setState(2);
                msg = "已接入sdkx，不能开启太极埋点";
            }
        } else {
            if (SdkHolder.isInChina()) {
                item.setState(3);
                return;
            }
            if (!SdkDetector.hasSdkX()) {
                item.setState(2);
                msg = "未接入SdkX，必须开启太极埋点";
            } else {
                item.setState(3);
                msg = "已接入SdkX，不需开启太极埋点";
            }
        }
        item.setMsg(msg);
    }

    public final void refreshOkhttpState() {
        StateTagLayout item = findViewById(R.id.tag_okhttp);
        item.setOnClickListener(new MessageClickListener(item));
        // Null when the class or field is absent; in that case the tag simply shows 1.
        String version = ReflectUtil.readStaticString("okhttp3.internal.Version", "userAgent");
        if (version != null) {
            // Strips the prefix so the rest parses as a version. Example: "okhttp/3.14.9" becomes
            // "3.14.9", which is greater than 3.12.10.
            version = version.replaceAll("okhttp/", "");
            // minSdkVersion of ApplicationInfo is only readable from API 24 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (new Version(version).isGreaterThan(new Version("3.12.10")) && getApplicationInfo().minSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                    item.setState(4);
                    item.setMsg("okhttp大于3.12.10，minVersionApi不得小于21");
                    return;
                }
            } else {
                // Below API 24 the app's minimum API level cannot be read, so any version above
                // 3.12.10 gets a conditional warning.
                if (new Version(version).isGreaterThan(new Version("3.12.10"))) {
                    item.setState(4);
                    item.setMsg("注意，如果minVersionApi小于21，okhttp不能大于3.12.10");
                    return;
                }
            }
        }

        item.setState(1);
    }

    /**
     * An inner class, so it can write to the activity's messageView. It reads the holder's message
     * only when tapped, so it always shows the latest text.
     */
    public class MessageClickListener implements View.OnClickListener {

        public final MessageHolder stateInfo;

        public MessageClickListener(MessageHolder stateInfo) {
            this.stateInfo = stateInfo;
        }

        @Override
        public void onClick(View v) {
            String msg = stateInfo.getMsg();
            // A null or empty message shows a fixed generic tip, so the view never ends up blank.
            if (msg == null || msg.isEmpty()) {
                messageView.setText("温馨提示");
            } else {
                messageView.setText(msg);
            }
        }
    }
}
