/*
 * Screen that lists library versions under section headers. loadSdkVersions runs through
 * AsyncHelper.runAsync and, for each group, appends a header (type 1) followed by version rows
 * (type 0). Some groups are added only when SdkDetector finds the matching library. Every append
 * is posted to the UI thread, and one final post refreshes the adapter. VersionAdapter uses the
 * type field as the view type, so headers and version rows get separate layouts and separate
 * binding.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.ui.console.R;

import java.util.ArrayList;
import java.util.List;

import reflect.ReflectUtil;

import app.plugin.SdkDetector;

import util.AsyncHelper;

public class SdkVersionActivity extends AppCompatActivity {
    public final List<VersionItem> items = new ArrayList<>();
    public final VersionAdapter adapter = new VersionAdapter(items);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);

        RecyclerView list = findViewById(R.id.m);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        list.setLayoutManager(llm);
        list.setAdapter(adapter);

        findViewById(R.id.d).setOnClickListener(this::onBackClick);

        AsyncHelper.runAsync(this::loadSdkVersions);
    }

    /**
     * Builds the text from ReflectUtil's old and new versions for the name; String.valueOf turns a
     * null result into "null". For an old value 2 and a new value 3, the row reads "2 -> 3" and
     * changed is true. Equal strings give false.
     */
    public final void addVersionItem(String name) {
        VersionItem item = new VersionItem();
        item.type = 0;
        item.name = name;
        String oldS = String.valueOf(ReflectUtil.getOldVersion(name));
        String newS = String.valueOf(ReflectUtil.getNewVersion(name));
        item.version = oldS + " -> " + newS;
        item.changed = !oldS.equals(newS);
        addItem(item);
    }

    public final void addSectionHeader(String name) {
        VersionItem item = new VersionItem();
        item.type = 1;
        item.name = name;
        addItem(item);
    }

    /**
     * Each item is posted on its own. runOnUiThread keeps posts in call order, so headers and rows
     * appear in the order loadSdkVersions adds them.
     */
    private void addItem(VersionItem item) {
        runOnUiThread(() -> items.add(item));
    }

    public final void loadSdkVersions() {
        // Each group starts with a header. This first header lands at position 0, where the
        // adapter hides its divider.
        addSectionHeader("Acme系列");
        addVersionItem("IxtafenAdCard");
        addVersionItem("IxtafenSdk");
        addVersionItem("IxtafenCore");
        addVersionItem("IxtafenEvent");
        addVersionItem("IxtafenConfig");
        addVersionItem("IxtafenAd");
        addVersionItem("IxtafenLog");
        addVersionItem("IxtafenUnionConfig");
        addVersionItem("IxtafenConsole");
        addVersionItem("IxtafenRate");
        addVersionItem("IxtafenBilling");
        addVersionItem("IxtafenBilling-Google");
        addVersionItem("IxtafenBilling-Huawei");
        // The groups inside these checks are added only when the detector reports the library, so
        // the length of the list varies.
        if (SdkDetector.hasUnityAdsAdapter()) {
            addSectionHeader("Max广告系列");
            addVersionItem("Applovin");
            addVersionItem("Bytedance");
            addVersionItem("Chartboost");
            addVersionItem("Facebook");
            addVersionItem("Fyber");
            addVersionItem("GoogleAdManager");
            addVersionItem("Google");
            addVersionItem("Inmobi");
            addVersionItem("Ironsource");
            addVersionItem("Mintegral");
            addVersionItem("Smooto");
            addVersionItem("Tapjoy");
            addVersionItem("UnityAds");
            addVersionItem("Vungle");
        }
        if (SdkDetector.hasAnyThink()) {
            addSectionHeader("TopOn广告系列");
            addVersionItem("TopOn");
        }
        addSectionHeader("分析系列");
        addVersionItem("Adjust");
        addVersionItem("Umeng-Analytics");
        addVersionItem("Firebase-Analytics");
        addVersionItem("Umeng-Config");
        addVersionItem("Firebase-Config");
        addVersionItem("YF-Analytics");

        // Queued after every add, so the refresh runs once the full list is in items.
        runOnUiThread(this::refreshList);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * type 0 marks a version row that uses name, version and changed. type 1 marks a header that
     * uses only name.
     */
    public static class VersionItem {
        public int type;
        public String name;
        public String version;
        public boolean changed = false;
    }

    public static class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionHolder> {
        public final List<VersionItem> items;

        public VersionAdapter(List<VersionItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public VersionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the item's type, taken from getItemViewType. A value of 0 inflates the
            // row layout and any other value the header layout. Inflating with the parent and
            // false applies the parent's layout params without attaching the view.
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.l, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m, parent, false);
            }
            return new VersionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VersionHolder holder, int position) {
            VersionItem item = items.get(position);
            // Version rows get their title, version text and a colour chosen by changed on every
            // bind, so a recycled view never keeps an earlier colour. Headers set only the title
            // and the divider.
            if (item.type == 0) {
                holder.titleView.setText(item.name);
                holder.versionView.setText(item.version);
                if (item.changed) {
                    holder.versionView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.console_b));
                } else {
                    holder.versionView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.console_c));
                }
            } else {
                holder.titleView.setText(item.name);
                // The divider is hidden for the item at position 0, so the first header shows no
                // divider.
                holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class VersionHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView versionView;
            public View divider;

            /**
             * One holder class serves both layouts. A field whose id is missing from the inflated
             * layout stays null, which is why binding touches only the fields for the row's type.
             */
            public VersionHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.W);
                versionView = itemView.findViewById(R.id.X);
                divider = itemView.findViewById(R.id.Y);
            }
        }
    }
}
