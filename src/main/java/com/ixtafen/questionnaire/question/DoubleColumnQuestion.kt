/*
 * Lays choices out in two columns purely through per-item margins. Each item gets half of a 14dp
 * gap on one side, so paired items are separated in the middle, and every row except the last also
 * gets a 14dp bottom gap. The four Rects are created lazily, using the density of the first
 * context passed in, and are then shared by every position of the same kind.
 */
package com.ixtafen.questionnaire.question

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

open class DoubleColumnQuestion : Question {

    constructor(parcel: Parcel) : super(parcel)

    private var rightTopRect: Rect? = null
    private var rightRect: Rect? = null
    private var leftRect: Rect? = null
    private var leftTopRect: Rect? = null
    private val lastItemRect: Rect = Rect()

    // when the last choice is exclusive it takes a row of its own
    private val isSingleRow: Boolean = getChoices().last().isExclusive()

    override fun getItemRect(context: Context, position: Int): Rect {
        // Even positions get half the gap on their right margin, and odd positions get it on their
        // left margin.
        val isRight = position % 2 == 0
        when {
            isSingleRow -> {
                if (position == getChoices().size - 1) return lastItemRect
            }
            // Example without an exclusive last choice: with 5 choices, (5-1)/2 = 2, so only
            // position 4 lands here. With 6 choices, positions 4 and 5 land here. When isSingleRow
            // is true, only the final position skips margins, and the row above it keeps its
            // bottom gap.
            position / 2 >= (getChoices().size - 1) / 2 -> {
                // items of the last row get no bottom spacing
                var rect = if (isRight) {
                    rightRect
                } else {
                    leftRect
                }
                if (rect == null) {
                    // 14dp is converted to pixels. At density 2.0 this gives 28px, so the inner
                    // side gets 14px.
                    val px = (14 * context.resources.displayMetrics.density).toInt()
                    if (isRight) {
                        rect = Rect(0, 0, px / 2, 0)
                        rightRect = rect
                    } else {
                        rect = Rect(px / 2, 0, 0, 0)
                        leftRect = rect
                    }
                }
                return rect
            }
        }

        var rect = if (isRight) {
            rightTopRect
        } else {
            leftTopRect
        }
        if (rect == null) {
            val px = (14 * context.resources.displayMetrics.density).toInt()
            if (isRight) {
                rect = Rect(0, 0, px / 2, px)
                rightTopRect = rect
            } else {
                rect = Rect(px / 2, 0, 0, px)
                leftTopRect = rect
            }
        }
        return rect
    }

    @Suppress("UNCHECKED_CAST")
    override fun createCreator(): Parcelable.Creator<Question> = CREATOR as Parcelable.Creator<Question>

    companion object CREATOR : Parcelable.Creator<DoubleColumnQuestion> {
        override fun createFromParcel(parcel: Parcel): DoubleColumnQuestion =
            DoubleColumnQuestion(parcel)

        override fun newArray(size: Int): Array<DoubleColumnQuestion?> = arrayOfNulls(size)
    }

}
