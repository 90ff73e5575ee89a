/*
 * Wraps a ConstraintLayout root; rootView is a non-final field with no bind method, so getRoot
 * returns null until it is assigned.
 */
package com.ixtafen.tj.findsister.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QuestionnairePagerDialogBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
