/*
 * Shows an array of Choice objects in a RecyclerView and uses each choice's layout id as its view
 * type, so onCreateViewHolder can inflate that id directly. Before each choice binds its view, the
 * item's margins are set from an ItemRectProvider. Until setRectProvider is called, that provider
 * returns an empty Rect. While a view is attached, its R.id.h tag holds the choice it shows, and
 * detaching or recycling clears the tag. No items appear until setChoices is called, and each call
 * refreshes the whole list.
 */
package com.ixtafen.questionnaire.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.questionnaire.R
import com.ixtafen.questionnaire.choice.Choice
import com.ixtafen.questionnaire.holder.EmptyHolder
import contract.ItemRectProvider

internal class ChoiceAdapter : RecyclerView.Adapter<EmptyHolder>() {
    fun setChoices(choices: Array<Choice>) {
        this.choices = choices
        notifyDataSetChanged()
    }

    fun setRectProvider(rectProvider: ItemRectProvider) {
        this.rectProvider = rectProvider
    }

    private var choices: Array<Choice> = emptyArray()
    private var rectProvider: ItemRectProvider = DefaultRectProvider()
    override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
        // The Rect is used as margins, not bounds: its left, top, right and bottom go straight
        // into the item's margins, and they are set again on every bind.
        val rect = rectProvider.getItemRect(holder.itemView.context, position)
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).setMargins(
            rect.left, rect.top, rect.right, rect.bottom
        )
        choices[position].bindView(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder =
        EmptyHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onViewAttachedToWindow(holder: EmptyHolder) {
        val position = holder.adapterPosition
        // adapterPosition is -1 (NO_POSITION) when the holder has no valid position, for example
        // during a data change, so the range check keeps the array lookup in bounds.
        if (position in choices.indices) {
            // 跟着view走的
            holder.itemView.setTag(R.id.h, choices[position])
        }
    }

    override fun onViewDetachedFromWindow(holder: EmptyHolder) {
        holder.itemView.setTag(R.id.h, null)
    }

    override fun getItemCount(): Int = choices.size

    override fun getItemViewType(position: Int): Int = choices[position].getLayoutId()
    override fun onViewRecycled(holder: EmptyHolder) {
        holder.itemView.setTag(R.id.h, null)
    }

    internal class DefaultRectProvider : ItemRectProvider {
        override fun getItemRect(context: Context, position: Int): Rect = Rect()
    }
}
