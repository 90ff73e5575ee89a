/*
 * Reads an expected-event definition from an asset named after the app's EAS_APP_ID meta-data and
 * shows, in a RecyclerView, whether each defined event was collected with all its required
 * parameters. onCreate sets up the list and close button, then loadCheckedEvents parses the JSON
 * into EventCheck objects and marks each against EventManager's collect info. readAppId,
 * readString and readBytes supply the app id and the asset text. CheckedAdapter renders each
 * check's name with a pass or fail label.
 */
package com.ixtafen.lib.ui.event;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.event.info.CollectEventInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventcheck.EventCheck;
import velsavik.EventManager;

public class IIxtafenEventCheckedActivity extends AppCompatActivity {

    /**
     * Filled only by loadCheckedEvents, in the order of the custom_event array.
     */
    private final List<EventCheck> checkedEvents = new ArrayList<>();
    private final CheckedAdapter adapter = new CheckedAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_b);

        RecyclerView recyclerView = findViewById(R.id.d);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.a).setOnClickListener(view -> onCloseClick(view));

        loadCheckedEvents();
        // The adapter was attached while the list was still empty, so the loaded items are
        // announced as a range inserted at position 0.
        adapter.notifyItemRangeInserted(0, checkedEvents.size());
    }

    public final void loadCheckedEvents() {
        String appId = readAppId();
        // Returns before clearing, so with no app id the list is left as it was and no matching
        // runs.
        if (appId == null || appId.isEmpty()) {
            return;
        }
        checkedEvents.clear();
        try {
            // A missing asset throws IOException, which is logged; the list stays empty and the
            // matching loop below has nothing to do.
            InputStream inputStream = getAssets().open(appId + ".json");
            String s;
            try {
                s = readString(inputStream);
            } finally {
                inputStream.close();
            }
            if (s != null && !s.isEmpty()) {
                JSONObject jsonResult = new JSONObject(s);
                // Required fields; a missing one aborts parsing
                jsonResult.getString("version");
                jsonResult.getLong("create_time");
                jsonResult.getString("app_id");
                JSONObject data = jsonResult.getJSONObject("data");
                data.optJSONObject("user_custom_prop");
                JSONArray customEvent = data.optJSONArray("custom_event");
                // custom_event and custom_prop must both be present; if either is missing the
                // method returns with no checks and skips matching.
                if (customEvent == null) {
                    return;
                }
                JSONObject customProp = data.optJSONObject("custom_prop");
                if (customProp == null) {
                    return;
                }
                for (int i = 0; i < customEvent.length(); i++) {
                    String eventName = customEvent.getString(i);
                    EventCheck eventInfo = new EventCheck();
                    eventInfo.name = eventName;
                    // An event with no entry in custom_prop, or whose entry is not an array, is
                    // still added with no required parameters, so it passes as soon as an event of
                    // that name is collected.
                    if (customProp.has(eventName)) {
                        JSONArray parameterArray = customProp.optJSONArray(eventName);
                        if (parameterArray != null) {
                            for (int j = 0; j < parameterArray.length(); j++) {
                                JSONObject object = parameterArray.optJSONObject(j);
                                // Entries that are not objects, or whose f_en is missing or empty
                                // (optString yields an empty string for a missing key), add no
                                // parameter.
                                if (object == null) {
                                    continue;
                                }
                                String parameterName = object.optString("f_en");
                                if (parameterName.isEmpty()) {
                                    continue;
                                }
                                eventInfo.parameters.add(parameterName);
                            }
                        }
                    }
                    checkedEvents.add(eventInfo);
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        for (EventCheck eventInfo : checkedEvents) {
            // Matches against a copy of the collected info as it is now.
            List<CollectEventInfo.EventInfo> eventInfoList = EventManager.getCollectInfo().copy().eventInfoList;
            // A same-named collected event sets passed to true, and the first missing parameter
            // resets it to false and jumps to the next collected event; so the last same-named
            // event decides. Example: required [a, b] with collected [a] gives true, then false at
            // b.
            checkLoop: for (CollectEventInfo.EventInfo eventInfo1 : eventInfoList) {
                if (eventInfo.name.equals(eventInfo1.name)) {
                    eventInfo.passed = true;
                    for (String parameter : eventInfo.parameters) {
                        boolean has = false;
                        for (CollectEventInfo.ParameterInfo parameter1 : eventInfo1.parameterInfoList) {
                            if (parameter.equals(parameter1.name)) {
                                has = true;
                                break;
                            }
                        }
                        if (!has) {
                            eventInfo.passed = false;
                            continue checkLoop;
                        }
                    }
                }
            }
        }
    }
    
    @Nullable
    public final String readAppId() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey("EAS_APP_ID")) {
                return applicationInfo.metaData.getString("EAS_APP_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Nullable
    public static byte[] readBytes(@NonNull InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];

            int bytesRead;
            while (true) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static String readString(@NonNull InputStream inputStream) {
        byte[] b = readBytes(inputStream);
        if (b != null) {
            return new String(b, StandardCharsets.UTF_8);
        } else {
            return null;
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * One row per entry in checkedEvents, bound from its name and passed flag.
     */
    class CheckedAdapter extends RecyclerView.Adapter<CheckedAdapter.CheckedViewHolder> {
        @NonNull
        @Override
        public CheckedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_c, parent, false);
            return new CheckedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckedViewHolder holder, int position) {
            EventCheck eventInfo = checkedEvents.get(position);
            holder.nameView.setText(eventInfo.name);
            if (eventInfo.passed) {
                holder.statusView.setText("通过");
                holder.statusView.setTextColor(getResources().getColor(R.color.c));
            } else {
                holder.statusView.setText("不通过");
                holder.statusView.setTextColor(getResources().getColor(R.color.b));
            }
        }

        @Override
        public int getItemCount() {
            return checkedEvents.size();
        }

        class CheckedViewHolder extends RecyclerView.ViewHolder {

            private final TextView nameView;
            private final TextView statusView;

            public CheckedViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.h);
                statusView = itemView.findViewById(R.id.g);
            }
        }
    }
}
