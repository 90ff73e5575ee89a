/*
 * A text choice whose TextView acts as its own toggle button. Each click flips the checked state,
 * and the view's selected flag shows that state in both updateView and updateSelection. The
 * optional text and hint are parcelled after the superclass fields, in matching order.
 */
package com.ixtafen.questionnaire.choice

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.ixtafen.questionnaire.R

class TextChoice : Choice, View.OnClickListener {
    private val text: String?
    private val hint: Int?

    constructor(text: String? = null, hint: Int? = null) : super() {
        this.text = text
        this.hint = hint
    }

    constructor(parcel: Parcel) : super(parcel) {
        text = readString(parcel)
        hint = readInteger(parcel)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCreator(): Parcelable.Creator<Choice> = CREATOR as Parcelable.Creator<Choice>
    override fun getLayoutId(): Int = R.layout.questionnaire_k
    override fun updateView(view: View, isChecked: Boolean) {
        val textView = view as TextView
        textView.setOnClickListener(this)

        // If both are set, the string resource in hint replaces text because setText(int) runs
        // second. With neither set, a recycled view keeps whatever text it already had.
        text?.let { textView.text = it }
        hint?.let { textView.setText(it) }

        textView.isSelected = isChecked
    }

    override fun updateSelection(view: View, isChecked: Boolean) {
        (view as TextView).isSelected = isChecked
    }

    override fun onClick(v: View?) {
        setChecked(!isChecked(), true)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, text)
        writeInteger(parcel, hint)
    }

    companion object CREATOR : Parcelable.Creator<TextChoice> {
        override fun createFromParcel(parcel: Parcel): TextChoice =
            TextChoice(parcel)

        override fun newArray(size: Int): Array<TextChoice?> = arrayOfNulls(size)
    }
}
