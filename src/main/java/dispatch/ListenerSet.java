package dispatch;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.functions.Function1;

/**
 * A set of listeners that one call reaches in turn.
 */
public class ListenerSet<T> extends CopyOnWriteArraySet<T> {
    public final void dispatch(Function1<? super T, ?> call) {
        for (T listener : this) {
            call.invoke(listener);
        }
    }
}
