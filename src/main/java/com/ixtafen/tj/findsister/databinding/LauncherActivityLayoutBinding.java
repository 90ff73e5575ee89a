/*
 * Wraps a RelativeLayout root; rootView is a non-final field with no bind method, so getRoot
 * returns null until it is assigned.
 */
package com.ixtafen.tj.findsister.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LauncherActivityLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
