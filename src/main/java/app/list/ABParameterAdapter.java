/*
 * Shows ABParameterInfo entries as key/value rows. onBindViewHolder copies each entry's key and
 * value into its row. A tap on a row's container is reported, with the tapped entry, to the
 * listener kept by BaseListAdapter.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.ui.config.R;

import java.util.List;

public class ABParameterAdapter extends BaseListAdapter<ABParameterAdapter.ParameterViewHolder, ABParameterInfo> {

    public ABParameterAdapter(List<ABParameterInfo> items) {
        super(items);
    }

    @NonNull
    @Override
    public ParameterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ab_parameter, parent, false);
        return new ParameterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterViewHolder holder, int position) {
        ABParameterInfo info = items.get(position);
        holder.keyView.setText(info.key);
        holder.valueView.setText(info.value);
    }

    /**
     * Not static, so it reads the adapter's items and itemClickListener directly.
     */
    public class ParameterViewHolder extends RecyclerView.ViewHolder {

        public TextView keyView;
        public TextView valueView;
        public LinearLayout itemContainer;

        public ParameterViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tv_key);
            valueView = itemView.findViewById(R.id.tv_value);
            itemContainer = itemView.findViewById(R.id.ll_item);
            itemContainer.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition returns -1 while a row is being removed or rebound, and the
                // list may have shrunk, so the index is checked before use.
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < items.size()) {
                    itemClickListener.onItemClick(items.get(pos));
                }
            }
        }
    }
}
