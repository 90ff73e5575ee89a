/*
 * Screen that lists configuration keys as checkable rows. loadKeys is handed to
 * AsyncHelper.runAsync and gathers keys from manifest meta-data, from SdkHolder's config and from
 * SdkEasyHelper callbacks. Each key goes through addInfo, which masks it and appends a row on the
 * UI thread. A row's checkbox state is stored in ConfigStore under its title plus "_checked", and
 * addInfo reads that same key, so a tick is restored the next time a row with that title is built.
 * The activity's items list is the very list the adapter renders.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.helper.SdkEasyHelper;

import com.ixtafen.lib.ui.console.R;

import sdk.SdkHolder;

import java.util.ArrayList;
import java.util.List;

import app.plugin.SdkDetector;

import kotlin.Unit;

import util.AsyncHelper;
import util.ConfigStore;

/**
 * 基础信息展示页
 */
public class BaseInfoActivity extends AppCompatActivity {
    /**
     * Shared with the adapter by reference. Rows are appended only through runOnUiThread in
     * addInfo.
     */
    public final List<InfoItem> items = new ArrayList<>();
    public final InfoAdapter adapter = new InfoAdapter(items);
    /**
     * Assigned in onCreate before loadKeys starts, because addInfo reads it for every row.
     */
    public ConfigStore store;

    /**
     * Looks the name up in the application's manifest meta-data bundle. It returns null when the
     * package lookup throws, after printing the stack trace.
     */
    @Nullable
    public final String readMetaData(String dataName) {
        PackageManager pm = getPackageManager();
        ApplicationInfo app = null;
        try {
            app = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (app != null) {
                return app.metaData.getString(dataName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);

        RecyclerView list = findViewById(R.id.m);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(llm);
        list.setAdapter(adapter);

        findViewById(R.id.d).setOnClickListener(this::onBackClick);
        store = ConfigStore.getInstance(this);

        // Started only after store is set and the adapter is attached, so rows added later land in
        // the list the RecyclerView shows.
        AsyncHelper.runAsync(this::loadKeys);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Masks the middle of any value of length 2 or more. maskLength is half the length and
     * startLen centres it. The searched substring is maskLength - 1 characters long, starting at
     * startLen, and every occurrence of it is replaced by maskLength asterisks. For "abcdefgh":
     * maskLength 4, startLen 2, search "cde", result "ab****fgh". Null and one-character values
     * are returned unchanged.
     */
    public final String maskValue(String value) {
        if (value != null && !value.isEmpty() && value.length() >= 2) {
            int maskLength = value.length() / 2;
            int startLen = (value.length() - maskLength) / 2;
            String search = value.substring(startLen, startLen + maskLength - 1);
            StringBuilder replace = new StringBuilder();
            for (int i = 0; i < maskLength; i++) {
                replace.append("*");
            }
            value = value.replace(search, replace.toString());
        }
        return value;
    }

    public final void addInfo(String type, String value) {
        boolean checked = store.getBoolean(type + "_checked", false);
        InfoItem infoItem = new InfoItem();
        infoItem.title = type;
        // Null and empty values skip masking. "" + value turns null into the text "null" and
        // leaves an empty string empty.
        infoItem.content = (value == null || value.isEmpty()) ? ("" + value) : maskValue(value);
        infoItem.checked = checked;
        // The add runs on the UI thread, and the adapter is not notified here; the caller or a
        // later refresh does that.
        runOnUiThread(() -> items.add(infoItem));
    }

    public final void loadKeys() {
        // The three ad-unit keys arrive through callbacks, each of which goes through addInfo
        // under its own title.
        if (SdkDetector.hasUnityAdsAdapter() && SdkDetector.hasEasySdk()) {
            addInfo("max_key", readMetaData("applovin.sdk.key"));
            SdkEasyHelper.getMaxVideoKey(this::saveMaxVideoKey);
            SdkEasyHelper.getMaxInterstitialKey(this::saveMaxInterstitialKey);
            SdkEasyHelper.getMaxBannerKey(this::saveMaxBannerKey);
        }
        // For each of these keys a row is added even when the detector finds nothing. Its value is
        // then null, so the row shows "null".
        if (SdkDetector.hasUmengAnalytics()) {
            addInfo("umeng_key", SdkHolder.getConfig().getUmengKey());
        } else {
            addInfo("umeng_key", null);
        }
        if (SdkDetector.hasFineboostAcqu()) {
            String yifeng = readMetaData("EAS_APP_ID");
            addInfo("yifan_key", yifeng);
        } else {
            addInfo("yifan_key", null);
        }
        if (SdkDetector.hasAdjust()) {
            addInfo("adjust_key", SdkHolder.getConfig().getAdjustKey());
        } else {
            addInfo("adjust_key", null);
        }
        addInfo("ixtafen_app_id", SdkHolder.getConfig().getIxtafenAppId());
        // Posted after the addInfo posts above, so it runs once those rows are in items.
        runOnUiThread(adapter::notifyDataSetChanged);
    }

    /**
     * Each key callback returns Unit.INSTANCE because it is passed where a Kotlin function
     * returning Unit is expected.
     */
    private Unit saveMaxBannerKey(String key) {
        addInfo("max_banner_key", key);
        return Unit.INSTANCE;
    }

    private Unit saveMaxInterstitialKey(String key) {
        addInfo("max_interstitial_key", key);
        return Unit.INSTANCE;
    }

    private Unit saveMaxVideoKey(String key) {
        addInfo("max_video_key", key);
        return Unit.INSTANCE;
    }

    public static class InfoItem {
        public String title;
        public String content;
        public boolean checked = false;
    }

    /**
     * Inner rather than static, so the checkbox handler can reach the activity's store and
     * adapter.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoHolder> {
        public final List<InfoItem> items;

        public InfoAdapter(List<InfoItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public InfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.console_b, null);
            return new InfoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull InfoHolder holder, int position) {
            InfoItem item = items.get(position);
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
            holder.checkBox.setChecked(item.checked);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class InfoHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public CheckBox checkBox;

            public InfoHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.W);
                contentView = itemView.findViewById(R.id.P);
                checkBox = itemView.findViewById(R.id.a);

                // Copies the new checkbox state into the row's item and saves it under the same
                // key addInfo reads. It then rebinds only that row.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        InfoItem item = items.get(pos);
                        item.checked = checkBox.isChecked();
                        store.putBoolean(item.title + "_checked", item.checked);
                        adapter.notifyItemChanged(pos);
                    }
                });
            }
        }
    }
}
