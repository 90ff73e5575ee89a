/*
 * Counts events at three nested levels: each event, each parameter name under it, and each value
 * of that parameter as text. addEvent and copy share the object lock, so copy cannot run in the
 * middle of an addEvent. copy rebuilds every level, so the result shares no list with the
 * original.
 */
package com.ixtafen.lib.event.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收集到的埋点：每个事件的次数，其参数的次数，参数每个值的次数。Saved as JSON by
 * velsavik.EventManager for the app version it was collected under.
 */
public class CollectEventInfo {
    public String version;
    public List<EventInfo> eventInfoList = new ArrayList<>();

    /**
     * One call adds one to the event, and each params entry adds one to its parameter and to its
     * value's String.valueOf form. Two calls for "level" with {id=3} give event 2, id 2, value "3"
     * 2.
     */
    public synchronized void addEvent(String eventName, Map<String, Object> params) {
        // A fresh object is passed as the fallback each time, but it is kept only when no entry
        // has that name.
        EventInfo event = find(eventInfoList, eventName, new EventInfo());
        event.num++;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            ParameterInfo parameter = find(event.parameterInfoList, param.getKey(), new ParameterInfo());
            parameter.num++;
            find(parameter.valueInfoList, String.valueOf(param.getValue()), new ValueInfo()).num++;
        }
    }

    public synchronized CollectEventInfo copy() {
        CollectEventInfo copy = new CollectEventInfo();
        copy.version = version;
        for (EventInfo event : eventInfoList) {
            EventInfo e = copyCount(event, new EventInfo());
            for (ParameterInfo parameter : event.parameterInfoList) {
                ParameterInfo p = copyCount(parameter, new ParameterInfo());
                for (ValueInfo value : parameter.valueInfoList) {
                    p.valueInfoList.add(copyCount(value, new ValueInfo()));
                }
                e.parameterInfoList.add(p);
            }
            copy.eventInfoList.add(e);
        }
        return copy;
    }

    /**
     * Linear search by name. On a miss, the given object takes the name and is appended, so
     * entries keep first-seen order.
     */
    private static <T extends Counted> T find(List<T> list, String name, T created) {
        for (T item : list) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        created.name = name;
        list.add(created);
        return created;
    }

    /**
     * Copies only name and count; copy fills the child lists itself, which keeps them unshared.
     */
    private static <T extends Counted> T copyCount(Counted from, T to) {
        to.name = from.name;
        to.num = from.num;
        return to;
    }

    /**
     * Gives all three levels a name and a count, so find and copyCount serve each of them.
     */
    public static class Counted {
        public String name;
        public int num;

        public int getNum() {
            return num;
        }
    }

    public static class EventInfo extends Counted {
        public List<ParameterInfo> parameterInfoList = new ArrayList<>();
    }

    public static class ParameterInfo extends Counted {
        public List<ValueInfo> valueInfoList = new ArrayList<>();
    }

    public static class ValueInfo extends Counted {
    }
}
