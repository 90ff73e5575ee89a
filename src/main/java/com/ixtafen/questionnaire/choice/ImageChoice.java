/*
 * Image answer shown in the choice_image layout, with an optional label from a string or a string
 * resource. Clicks toggle the checked state through setChecked with listener notification.
 * Selection is shown by marking both the background and the image as selected.
 */
package com.ixtafen.questionnaire.choice;

import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtafen.questionnaire.R;

public abstract class ImageChoice extends Choice implements View.OnClickListener {
  public final String label;
  public final Integer labelResId;

  public ImageChoice(Parcel parcel) {
    super(parcel);
    label = readString(parcel);
    labelResId = readInteger(parcel);
  }

  @Override
  public int getLayoutId() {
    return R.layout.choice_image;
  }

  public abstract void bindImage(ImageView view);

  @Override
  public void updateView(View view, boolean checked) {
    view.findViewById(R.id.click_area).setOnClickListener(this);
    ImageView imageView = (ImageView) view.findViewById(R.id.image);
    bindImage(imageView);
    TextView label = (TextView) view.findViewById(R.id.label);
    String text = this.label;
    int visibility;
    // The label is shown when either source is set; with both set, the resource text replaces the
    // string because it is applied second.
    if (text != null || labelResId != null) {
      if (text != null) {
        label.setText(text);
      }

      Integer resId = labelResId;
      if (resId != null) {
        label.setText(resId);
      }

      // 0 is View.VISIBLE and 8 is View.GONE, so a choice without a label leaves no space for it.
      visibility = 0;
    } else {
      visibility = 8;
    }

    label.setVisibility(visibility);
    View background = view.findViewById(R.id.background);
    background.setSelected(checked);
    imageView.setSelected(checked);
  }

  @Override
  public void onClick(View view) {
    // Clicks on a view that now belongs to another choice are ignored.
    if (getBoundView() == null) {
      return;
    } else {
      setChecked(!this.isChecked(), true);
    }
  }

  @Override
  public void updateSelection(View view, boolean checked) {
    // Only the selection state changes here; the image and label are not rebound as they are in
    // updateView.
    view.findViewById(R.id.background).setSelected(checked);
    view.findViewById(R.id.image).setSelected(checked);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Field order must match the parcel constructor: checked, then label, then labelResId.
    super.writeToParcel(parcel, flags);
    writeString(parcel, label);
    writeInteger(parcel, labelResId);
  }
}
