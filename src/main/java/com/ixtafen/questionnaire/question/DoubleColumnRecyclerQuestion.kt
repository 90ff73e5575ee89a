/*
 * A two-column question that hands title binding, layout selection and reactions to choice changes
 * over to a RecyclerHelper. The helper's enabled flag survives parcelling: it is written after the
 * superclass fields and read back in the same position. Calls to enable or disable the helper are
 * ignored for multiple-choice questions.
 */
package com.ixtafen.questionnaire.question

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.ixtafen.questionnaire.choice.Choice
import contract.RecyclerSupport
import helper.RecyclerHelper

class DoubleColumnRecyclerQuestion : DoubleColumnQuestion, RecyclerSupport {

    /**
     * Kotlin runs property initializers before a secondary constructor's body, so recyclerHelper
     * already exists here even though it is declared below. A missing flag counts as false.
     */
    constructor(parcel: Parcel) : super(parcel) {
        recyclerHelper.setEnabled(readBoolean(parcel) ?: false)
    }

    private val recyclerHelper = RecyclerHelper()

    override fun bindTitle(textView: TextView) {
        recyclerHelper.bindTitle(this, textView)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        recyclerHelper.bindView(view)
    }

    /**
     * The base class handles the change first, the helper is notified afterwards, and the base
     * result is returned unchanged.
     */
    override fun onChoiceChanged(selectedChoice: Choice, select: Boolean): Boolean {
        val result = super.onChoiceChanged(selectedChoice, select)
        recyclerHelper.onChoiceSelected(this, select)
        return result
    }

    override fun isRecyclerEnabled(): Boolean {
        return recyclerHelper.isEnabled()
    }

    override fun setRecyclerEnabled(enabled: Boolean) {
        if (!isMultiple()) {
            recyclerHelper.setEnabled(enabled)
        }
    }

    /**
     * The layout depends on the helper's state, so it can change after setRecyclerEnabled.
     */
    override fun getLayoutResId(): Int = recyclerHelper.getLayoutResId()

    @Suppress("UNCHECKED_CAST")
    override fun createCreator(): Parcelable.Creator<Question> = CREATOR as Parcelable.Creator<Question>

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeBoolean(parcel, recyclerHelper.isEnabled())
    }

    companion object CREATOR : Parcelable.Creator<DoubleColumnRecyclerQuestion> {
        override fun createFromParcel(parcel: Parcel): DoubleColumnRecyclerQuestion =
            DoubleColumnRecyclerQuestion(parcel)

        override fun newArray(size: Int): Array<DoubleColumnRecyclerQuestion?> = arrayOfNulls(size)
    }
}
