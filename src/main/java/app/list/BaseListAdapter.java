/*
 * Shared base for list adapters: it keeps the caller's list by reference, takes the item count
 * from it, and holds the optional click listener that subclasses call.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, Info> extends RecyclerView.Adapter<VH> {

    /**
     * Held as passed in, so the caller's later changes to this list are what the adapter shows.
     */
    public final List<Info> items;
    public OnItemClickListener<Info> itemClickListener;

    public BaseListAdapter(List<Info> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<Info> listener) {
        this.itemClickListener = listener;
    }
}
