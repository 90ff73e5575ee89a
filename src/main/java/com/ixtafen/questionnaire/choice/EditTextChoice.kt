/*
 * A free-text choice bound to an AppCompatEditText that acts as its own TextWatcher. Typed text is
 * stored as the content, and the choice is checked whenever that text is not blank. It reports
 * itself as exclusive. The optional text and hint are parcelled after the superclass fields, in
 * the same order in writeToParcel and in the Parcel constructor.
 */
package com.ixtafen.questionnaire.choice

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import com.ixtafen.questionnaire.R

class EditTextChoice : ContentChoice, TextWatcher {
    private val text: String?
    private val hint: Int?

    constructor(text: String? = null, @StringRes hint: Int? = null) : super() {
        this.text = text
        this.hint = hint
    }

    constructor(parcel: Parcel) : super(parcel) {
        text = readString(parcel)
        hint = readInteger(parcel)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCreator(): Parcelable.Creator<Choice> = CREATOR as Parcelable.Creator<Choice>
    override fun getLayoutId(): Int = R.layout.questionnaire_e

    override fun isExclusive(): Boolean = true

    override fun updateView(view: View, isChecked: Boolean) {
        val editText = view as AppCompatEditText
        // A recycled view may still carry the watcher of the choice it showed before. Removing the
        // watcher found under R.id.e keeps later edits from reaching that old choice, and the tag
        // set next makes this choice the one removed on the next rebind.
        editText.getTag(R.id.e)?.let {
            if (it is TextWatcher) {
                editText.removeTextChangedListener(it)
            }
        }
        editText.setTag(R.id.e, this)

        editText.addTextChangedListener(this)
        // The watcher is already attached at this point, so this setText also reaches
        // afterTextChanged with the restored content.
        editText.setText(getContent() ?: "")

        // If both are set, the hint resource wins because it is applied second. With neither set,
        // the hint is cleared so a recycled view does not keep an old one.
        if (text != null || hint != null) {
            text?.let { editText.setHint(it) }
            hint?.let { editText.setHint(it) }
        } else {
            editText.hint = ""
        }
    }

    override fun updateSelection(view: View, isChecked: Boolean) {

    }

    override fun onSiblingChanged(broChoice: Choice, isChecked: Boolean) {
        getBoundView()?.clearFocus()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val view = getBoundView() ?: return
        val content = s?.toString()
        // content is limited to 200 characters
        if (content != null && content.length > 200) {
            val string = content.substring(0, 200)
            setContent(string)
            (view as AppCompatEditText).setText(getContent())
        } else {
            setContent(content)
        }
        // Only whitespace, such as "  ", leaves the choice unchecked, and any visible character
        // checks it. setChecked runs only when the state actually flips.
        val newChecked = !content.isNullOrBlank()
        if (newChecked != isChecked()) {
            setChecked(newChecked, true)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeString(parcel, text)
        writeInteger(parcel, hint)
    }

    companion object CREATOR : Parcelable.Creator<EditTextChoice> {
        override fun createFromParcel(parcel: Parcel): EditTextChoice = EditTextChoice(parcel)
        override fun newArray(size: Int): Array<EditTextChoice?> = arrayOfNulls(size)
    }
}
