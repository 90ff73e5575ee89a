/*
 * Shows the collected events in a two-level expandable list and rates each one against the checks
 * loaded by EventCheckLoader. The collect info is taken from EventManager when the activity object
 * is constructed, and the checks are loaded in onCreate just before EventListAdapter is attached.
 * Each group row shows an event's name, count and status. Each event has one child row that holds
 * a nested ExpandableListView driven by ValueListAdapter, which lists that event's parameters as
 * groups and their values as children. Every adapter indexes into the same collectInfo field.
 */
package com.ixtafen.lib.ui.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.event.info.CollectEventInfo;

import java.util.HashMap;
import java.util.Map;

import eventcheck.EventCheck;
import eventcheck.EventCheckLoader;
import velsavik.EventManager;

public class IIxtafenEventActivity extends AppCompatActivity {

    private ExpandableListView expandableList;
    /**
     * Created once with the activity; refreshAdapter reattaches this same instance rather than
     * building a new one.
     */
    private final EventListAdapter adapter = new EventListAdapter();
    /**
     * Keyed by event name: an event whose name is absent gets the unknown status, while a key
     * mapped to null keeps the pass status.
     */
    private Map<String, EventCheck> eventChecks = new HashMap<>();
    /**
     * A field initializer, so it runs when the activity object is constructed, before onCreate;
     * every adapter below reads event, parameter and value data from this one object.
     */
    private final CollectEventInfo collectInfo = EventManager.getCollectInfo().copy();

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * Sets the adapter on the list again and then notifies it, so every row is rebuilt from the
     * current collectInfo and eventChecks.
     */
    public final void refreshAdapter() {
        expandableList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_a);
        expandableList = (ExpandableListView)findViewById(R.id.b);

        // Must run before getEventChecks so the returned map reflects this load; the result
        // replaces the empty initial map before the adapter first draws statuses.
        EventCheckLoader.load(this);
        eventChecks = EventCheckLoader.getEventChecks();

        refreshAdapter();

        findViewById(R.id.a).setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Groups are the events in collectInfo order, each with exactly one child that hosts the
     * nested parameter list; ids are plain positions.
     */
    class EventListAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return collectInfo.eventInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The single child holds the event's whole nested list, whatever its number of
            // parameters.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return collectInfo.eventInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // With one child per group, childPosition is 0 and this returns the event's first
            // parameter.
            return collectInfo.eventInfoList.get(groupPosition).parameterInfoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses convertView through its tagged EventHolder when one is given; otherwise it
         * inflates a row and tags it with a new holder.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            EventHolder holder;
            if (convertView == null) {
                convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.d, parent, false);
                holder = new EventHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (EventHolder)convertView.getTag();
            }
            CollectEventInfo.EventInfo eventInfo = collectInfo.eventInfoList.get(groupPosition);
            holder.nameView.setText(eventInfo.name);
            holder.valueView.setText(String.valueOf(eventInfo.getNum()));
            holder.statusView.setVisibility(View.VISIBLE);

            // The status starts as the pass label and is overwritten with the fail label only when
            // a required parameter is missing; e.g. a check requiring [a, b] against collected
            // parameters [a] fails at b.
            if (eventChecks.containsKey(eventInfo.name)) {
                holder.statusView.setText("通过");
                holder.statusView.setTextColor(getResources().getColor(R.color.c));

                EventCheck eventCheck = eventChecks.get(eventInfo.name);
                // A name mapped to null keeps the pass label and skips the parameter loop.
                if (eventCheck == null) {
                    return convertView;
                }
                // Every required parameter must have been collected for the event to pass
                for(String parameter : eventCheck.parameters) {
                    boolean contains = false;
                    for (CollectEventInfo.ParameterInfo parameterInfo : eventInfo.parameterInfoList) {
                        if (parameterInfo.name.equals(parameter)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        holder.statusView.setText("不通过");
                        holder.statusView.setTextColor(getResources().getColor(R.color.b));
                        // One missing parameter is enough to fail, so the search stops at the
                        // first.
                        break;
                    }
                }
            } else {
                // Events with no loaded check get a separate label and colour from pass and fail.
                holder.statusView.setText("未知埋点");
                holder.statusView.setTextColor(getResources().getColor(R.color.a));
            }
            return convertView;
        }


        /**
         * Inflates a new row and a new NestedListHolder with its own ValueListAdapter on every
         * call instead of reusing convertView, so the nested adapter is always bound to this
         * groupPosition.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.event_e, parent, false);
            NestedListHolder holder = new NestedListHolder(convertView, groupPosition);
            convertView.setTag(holder);
            CollectEventInfo.ParameterInfo parameterInfo = collectInfo.eventInfoList.get(groupPosition).parameterInfoList.isEmpty() ? null : collectInfo.eventInfoList.get(groupPosition).parameterInfoList.get(childPosition);
            // The nested list gets a fixed height of 60dp per parameter row plus one
            LinearLayoutCompat.LayoutParams layoutParam = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(60 * (collectInfo.eventInfoList.get(groupPosition).parameterInfoList.size() + 1)));
            // E.g. 3 parameters give 60 * 4 = 240dp, which is 480px at density 2; an event with no
            // parameters still gets 60dp.
            holder.getListView().setLayoutParams(layoutParam);
            // Tells the nested list to re-query its adapter after the layout change.
            holder.getAdapter().notifyDataSetChanged();
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }


        /**
         * Caches a group row's three text views so rebinding a recycled row skips the lookups.
         */
        class EventHolder {

            private final TextView nameView;
            private final TextView valueView;
            private final TextView statusView;

            public EventHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.e);
                valueView = (TextView) view.findViewById(R.id.f);
                statusView = (TextView) view.findViewById(R.id.g);
            }
        }

        /**
         * Binds a new ValueListAdapter to the nested list at construction; groupIndex fixes which
         * event that adapter shows.
         */
        class NestedListHolder {
            private final ExpandableListView listView;
            private final ValueListAdapter adapter;
            public NestedListHolder(View view, int groupIndex) {
                listView = view.findViewById(R.id.c);
                adapter = new ValueListAdapter(groupIndex);
                listView.setAdapter(adapter);
            }
            public ExpandableListView getListView() {
                return listView;
            }

            public ValueListAdapter getAdapter() {
                return adapter;
            }
        }

        /**
         * Two-level view of one event: groups are its parameters and children are each parameter's
         * values, all looked up through eventIndex in collectInfo on every call.
         */
        class ValueListAdapter extends BaseExpandableListAdapter {

            private final int eventIndex;

            ValueListAdapter(int eventIndex) {
                this.eventIndex = eventIndex;
            }

            @Override
            public int getGroupCount() {
                return collectInfo.eventInfoList.get(eventIndex).parameterInfoList.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Follows each parameter's value list size, so a parameter with no values has no
                // children.
                return collectInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return collectInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return collectInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                ValueListAdapter.ParameterHolder holder;
                if (convertView == null) {
                    // Uses the same row layout as event groups, but ParameterHolder reads only the
                    // name and count views.
                    convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.d, parent, false);
                    holder = new ValueListAdapter.ParameterHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ValueListAdapter.ParameterHolder)convertView.getTag();
                }
                CollectEventInfo.ParameterInfo parameterInfo = collectInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition);
                holder.nameView.setText(parameterInfo.name);
                holder.valueView.setText(String.valueOf(parameterInfo.getNum()));
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                ValueListAdapter.ValueHolder holder;
                if (convertView == null) {
                    convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.event_f, parent, false);
                    holder = new ValueListAdapter.ValueHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ValueListAdapter.ValueHolder)convertView.getTag();
                }
                CollectEventInfo.ValueInfo valueInfo = collectInfo.eventInfoList.get(eventIndex).parameterInfoList.get(groupPosition).valueInfoList.get(childPosition);
                holder.nameView.setText(valueInfo.name);
                holder.valueView.setText(String.valueOf(valueInfo.getNum()));
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return false;
            }

            /**
             * Leaves out the status view that EventHolder reads, since parameter rows show no
             * check result.
             */
            class ParameterHolder {

                private final TextView nameView;
                private final TextView valueView;

                public ParameterHolder(View view) {
                    nameView = (TextView) view.findViewById(R.id.e);
                    valueView = (TextView) view.findViewById(R.id.f);
                }
            }

            /**
             * Reads the same two view ids from the value row layout that ParameterHolder reads
             * from the group layout.
             */
            class ValueHolder {

                private final TextView nameView;
                private final TextView valueView;

                public ValueHolder(View view) {
                    nameView = (TextView) view.findViewById(R.id.e);
                    valueView = (TextView) view.findViewById(R.id.f);
                }
            }

        }
    }
}
