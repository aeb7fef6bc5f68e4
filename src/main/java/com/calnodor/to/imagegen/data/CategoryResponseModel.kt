/*
 * Wraps a success flag and an optional list of categories for parcelling. It writes the flag as an
 * int, then a presence marker, then a count and each category, and reads them back in that order.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class CategoryResponseModel(
    val success: Boolean,
    val templates: List<CategoryModel>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.run {
            // A zero marker means the list was written as null
            if (readInt() != 0) {
                mutableListOf<CategoryModel>().apply {
                    // The count follows a marker of 1, so an empty list writes 1 then 0, while
                    // null writes only 0.
                    val size = readInt()
                    for (i in 0 until size) {
                        // Each element is read with CategoryModel's own parcel layout, so its
                        // nested templates are read in place.
                        add(CategoryModel.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        if (templates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(templates.size)
            templates.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CategoryResponseModel> {
        override fun createFromParcel(parcel: Parcel): CategoryResponseModel {
            return CategoryResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
