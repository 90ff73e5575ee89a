/*
 * A RecyclerView adapter shows payment methods as rows with an icon, a name and a radio button,
 * and keeps a single selection by tag rather than by position. The first item's tag starts out
 * selected. Tapping a row with a different tag stores that tag, tells the listener and rebinds
 * every row, so only rows whose tag matches are checked. The radio buttons only display state;
 * tapping a row is the only way to change the selection. Holder looks up each child view lazily
 * and keeps the result for later binds.
 */
package com.ixtafen.lib.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.pay.R;
import com.ixtafen.pay.core.adapter.BasePayAdapter;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PayWayUIAdapter extends RecyclerView.Adapter<PayWayUIAdapter.Holder> {
  public final List<BasePayAdapter> infoList;
  /**
   * This stays an empty string when the list is empty. If several items share a tag, they all show
   * as checked together.
   */
  public String selectedTag;
  public OnPayWayChangeListener listener;

  public PayWayUIAdapter(List<BasePayAdapter> infoList) {
    super();
    Intrinsics.checkNotNullParameter(infoList, "infoList");
    this.infoList = infoList;
    selectedTag = "";
    // first() throws on an empty list, so the guard keeps the empty-string default in that case.
    if (!infoList.isEmpty()) {
      selectedTag = CollectionsKt.first(infoList).getTag();
    }
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_c, parent, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "view");
    return new Holder(inflate);
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    BasePayAdapter info = infoList.get(position);
    holder.getIconView().setImageResource(info.getIcon());
    holder.getTitleView().setText(info.getName());
    // The radio button is disabled and not clickable, so it never changes on its own. The row
    // click listener sets the selection, and the next bind updates the check.
    holder.getRadioButton().setEnabled(false);
    holder.getRadioButton().setClickable(false);
    holder.getRadioButton().setChecked(Intrinsics.areEqual(info.getTag(), selectedTag));
    // Each bind sets a new listener that captures this row's item. A recycled holder therefore
    // always reports the item it currently shows.
    holder.itemView.setOnClickListener((view) -> {
      PayWayUIAdapter.onItemClick(this, info, view);
    });
  }

  @Override
  public int getItemCount() {
    return infoList.size();
  }

  /**
   * Each view is found with findViewById on the first getter call and cached for the life of the
   * holder, so rebinds do not search the layout again.
   */
  public final class Holder extends RecyclerView.ViewHolder {
    public final Lazy iconView;
    public final Lazy titleView;
    public final Lazy radioButton;

    public Holder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      this.iconView = LazyKt.lazy(new IconViewProvider(itemView));
      this.titleView = LazyKt.lazy(new TitleViewProvider(itemView));
      this.radioButton = LazyKt.lazy(new RadioButtonProvider(itemView));
    }

    public final ImageView getIconView() {
      return (ImageView) iconView.getValue();
    }

    public final TextView getTitleView() {
      return (TextView) titleView.getValue();
    }

    public final RadioButton getRadioButton() {
      return (RadioButton) radioButton.getValue();
    }

    public final class IconViewProvider extends Lambda<ImageView> implements Function0<ImageView> {
      public final View itemView;

      public IconViewProvider(View itemView) {
        super(0);
        this.itemView = itemView;
      }

      @Override
      public final ImageView invoke() {
        return (ImageView) itemView.findViewById(R.id.g);
      }
    }

    public final class TitleViewProvider extends Lambda<TextView> implements Function0<TextView> {
      public final View itemView;

      public TitleViewProvider(View itemView) {
        super(0);
        this.itemView = itemView;
      }

      @Override
      public final TextView invoke() {
        return (TextView) itemView.findViewById(R.id.o);
      }
    }

    public final class RadioButtonProvider extends Lambda<RadioButton> implements Function0<RadioButton> {
      public final View itemView;

      public RadioButtonProvider(View itemView) {
        super(0);
        this.itemView = itemView;
      }

      @Override
      public final RadioButton invoke() {
        return (RadioButton) itemView.findViewById(R.id.j);
      }
    }
  }

  public interface OnPayWayChangeListener {

    void onPayWayChanged(BasePayAdapter info);
  }

  /**
   * A tap on the row that is already selected does nothing: no callback and no refresh. Example:
   * with tags "a" and "b" and "a" selected, tapping "b" sets selectedTag to "b". The listener then
   * receives b's adapter, which it can compare against the updated selectedTag, and the full
   * refresh unchecks "a" and checks "b".
   */
  public static final void onItemClick(PayWayUIAdapter payWayAdapter, BasePayAdapter info, View view) {
    Intrinsics.checkNotNullParameter(payWayAdapter, "this$0");
    Intrinsics.checkNotNullParameter(info, "$info");
    if (!Intrinsics.areEqual(payWayAdapter.selectedTag, info.getTag())) {
      payWayAdapter.selectedTag = info.getTag();
      OnPayWayChangeListener listener = payWayAdapter.listener;
      if (listener != null) {
        listener.onPayWayChanged(info);
      }
      payWayAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Only one listener is kept, and each call replaces the previous one. A null listener is
   * rejected by the parameter check.
   */
  public final void setOnPayWayChangeListener(OnPayWayChangeListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.listener = listener;
  }


}
