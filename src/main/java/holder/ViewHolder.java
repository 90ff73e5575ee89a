package holder;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Holds a root view and looks up the views inside it.
 */
public class ViewHolder<V extends View> {

    @NonNull
    public final V rootView;

    public ViewHolder(@NonNull V rootView) {
        this.rootView = Objects.requireNonNull(rootView);
    }

    /**
     * Throws NullPointerException with "View is null" when the id is not inside the root view.
     */
    @NonNull
    public final <T extends View> T requireView(@IdRes int id) {
        //noinspection unchecked
        return (T) Objects.requireNonNull(rootView.findViewById(id), "View is null");
    }
}
