/*
 * Screen that shows the results of every registered check. loadChecks runs through
 * AsyncHelper.runAsync and asks each CheckImp from IxtafenConsole.getAllCheckList for its
 * statuses. It sorts each group on its own and joins the groups in provider order. The finished
 * list is handed to the UI thread in one step, and CheckListAdapter binds each CheckStatus to a
 * CheckListLayout row.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.ui.console.R;
import com.ixtafen.lib.ui.console.layout.CheckListLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.AsyncHelper;

public class CheckListActivity extends AppCompatActivity {
    /**
     * The same list object the adapter reads. It is filled only on the UI thread, inside
     * loadChecks.
     */
    public final List<CheckStatus> items = new ArrayList<>();
    public final CheckListAdapter adapter = new CheckListAdapter(items);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j);

        RecyclerView list = findViewById(R.id.m);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        list.setLayoutManager(llm);
        list.setAdapter(adapter);

        findViewById(R.id.d).setOnClickListener(this::onBackClick);
        AsyncHelper.runAsync(this::loadChecks);
    }

    public final void loadChecks() {
        List<CheckStatus> loaded = new ArrayList<>();
        for (CheckImp check :
                IxtafenConsole.getAllCheckList()) {
            List<CheckStatus> checkList = check.onGetStatus();
            // Sorted on a copy, so the list returned by onGetStatus keeps its own order.
            List<CheckStatus> temp = new ArrayList<>(checkList);
            // Sorting happens within each group, so groups stay in the order getAllCheckList gives
            // them and no row moves from one group to another. State 2 sorts before any other
            // state, and state 0 before state 1; every other pair compares as equal. For a group
            // with states 1, 2, 0, 1, the result is 2, 0, 1, 1.
            Collections.sort(temp, new Comparator<CheckStatus>() {
                @Override
                public int compare(CheckStatus checkStatus, CheckStatus t1) {
                    if (checkStatus.getState() == 2 && t1.getState() != 2) {
                        return -1;
                    } else if (t1.getState() == 2 && checkStatus.getState() != 2) {
                        return 1;
                    } else if (t1.getState() == 2 && checkStatus.getState() == 2) {
                        return 0;
                    }
                    if (checkStatus.getState() == 0 && t1.getState() == 1) {
                        return -1;
                    } else if (checkStatus.getState() == 0 && t1.getState() == 0) {
                        return 0;
                    } else if (t1.getState() == 0 && checkStatus.getState() == 1) {
                        return 1;
                    }
                    return 0;
                }
            });
            loaded.addAll(temp);
        }

        // The rows are added and the adapter is notified once, on the UI thread, after all groups are loaded.
        runOnUiThread(() -> {
            items.addAll(loaded);
            refreshList();
        });
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Static, so it holds only the list it is given, which is the activity's items.
     */
    public static class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListHolder> {
        public final List<CheckStatus> items;

        public CheckListAdapter(List<CheckStatus> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public CheckListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code, so nothing is inflated here; CheckListLayout's own
            // constructor supplies the child views.
            CheckListLayout layout = new CheckListLayout(parent.getContext());
            return new CheckListHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckListHolder holder, int position) {
            CheckStatus item = items.get(position);
            holder.layout.setTitle(item.getName());
            holder.layout.setEventName(item.getTag());
            holder.layout.setState(item.getState());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class CheckListHolder extends RecyclerView.ViewHolder {
            public CheckListLayout layout;

            public CheckListHolder(@NonNull View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder passes a CheckListLayout for every
                // holder it creates.
                layout = (CheckListLayout) itemView;

            }
        }
    }
}
