/*
 * An image choice that shows a drawable resource id. The id can only come from a Parcel. It is
 * read after the superclass fields in the constructor and written after them in writeToParcel, so
 * the two orders must match.
 */
package com.ixtafen.questionnaire.choice

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView

class ImageResChoice : ImageChoice {
    private val imageRes: Int

    constructor(parcel: Parcel) : super(parcel) {
        imageRes = parcel.readInt()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCreator(): Parcelable.Creator<Choice> = CREATOR as Parcelable.Creator<Choice>
    override fun bindImage(imageView: ImageView) {
        imageView.setImageResource(imageRes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(imageRes)
    }

    companion object CREATOR : Parcelable.Creator<ImageResChoice> {
        override fun createFromParcel(parcel: Parcel): ImageResChoice = ImageResChoice(parcel)
        override fun newArray(size: Int): Array<ImageResChoice?> = arrayOfNulls(size)
    }
}
