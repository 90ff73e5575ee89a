/*
 * A RecyclerView view holder that only wraps the given view and keeps no bindings or state.
 */
package com.ixtafen.questionnaire.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
