/*
 * Lays choices out in a single column through margins: every item except the last gets a 14dp
 * bottom gap. The Builder and the public constructor always pass a column count of 1 to Question.
 * The bottom-gap Rect is built on first use and then shared by every position that needs it.
 */
package com.ixtafen.questionnaire.question

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.ixtafen.questionnaire.choice.Choice

open class SingleColumnQuestion : Question {
    constructor(
    choices: Array<Choice>,
    title: String?,
    @StringRes titleResId: Int?,
    isMultiple: Boolean,
    isOptional: Boolean,
    maxChoices: Int
    ) : super(choices, title, titleResId, 1, isMultiple, isOptional, maxChoices)

    constructor(parcel: Parcel) : super(parcel)

    private var topRect: Rect? = null
    private val lastItemRect: Rect = Rect()

    // every item except the last one gets bottom spacing
    override fun getItemRect(context: Context, position: Int): Rect {
        // Example: with 3 choices, positions 0 and 1 get the gap and position 2 gets none. Because
        // the test uses >=, any out-of-range position, or any position when there are no choices,
        // also gets the empty Rect.
        if (position >= getChoices().size - 1) return lastItemRect
        var rect = topRect
        if (rect == null) {
            // Computed once from the first context's density and cached, so density 3.0 gives a
            // 42px bottom margin for every non-last item.
            val px = (14 * context.resources.displayMetrics.density).toInt()
            rect = Rect(0, 0, 0, px)
            topRect = rect
        }
        return rect
    }

    @Suppress("UNCHECKED_CAST")
    override fun createCreator(): Parcelable.Creator<Question> = CREATOR as Parcelable.Creator<Question>

    class Builder : Question.QuestionBuilder() {
        // The builder's isEnabled() value is passed into the isOptional parameter.
        override fun build(): Question = SingleColumnQuestion(
            buildChoices(), getTitle(), getTitleResId(),
            isMultiple(), isEnabled(), getMaxChoices()
        )
    }

    companion object CREATOR : Parcelable.Creator<SingleColumnQuestion> {
        override fun createFromParcel(parcel: Parcel): SingleColumnQuestion =
            SingleColumnQuestion(parcel)

        override fun newArray(size: Int): Array<SingleColumnQuestion?> = arrayOfNulls(size)
    }

}
