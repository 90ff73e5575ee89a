package util;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A list of listeners that can be told something one by one.
 */
public final class ListenerList<T> {
    private final CopyOnWriteArrayList<T> items = new CopyOnWriteArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    public void notifyListeners(Function1<? super T, Unit> action) {
        for (T item : items) {
            action.invoke(item);
        }
    }
}
