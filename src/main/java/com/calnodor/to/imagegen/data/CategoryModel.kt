/*
 * Carries a category name with its list of templates across Android parcels. writeToParcel emits a
 * count, then each template, then the name, and the parcel constructor reads them back in that
 * same order, so the two must change together.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CategoryModel(
    val templates: List<TemplateModel>,
    val categoryName: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<TemplateModel>().apply {
            // The count written first says how many template records come before the name; for
            // example, 3 means three templates are read before the string.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<TemplateModel>().createFromParcel(parcel))
            }
        },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(templates.size)
        templates.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(categoryName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
