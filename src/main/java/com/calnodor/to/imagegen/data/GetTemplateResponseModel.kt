/*
 * Parcelable wrapper that pairs a success flag with template data. The data is written inline
 * after the flag, so reading must follow the same order.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class GetTemplateResponseModel(
    val success: Boolean,
    val data: TemplateResponseModel
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GetTemplateResponseModel> {
        override fun createFromParcel(parcel: Parcel): GetTemplateResponseModel {
            return GetTemplateResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<GetTemplateResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the int flag, where non-zero means true. It then gets the Parcelable creator of
     * TemplateResponseModel through parcelableCreator and reads the nested data, mirroring
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcelableCreator<TemplateResponseModel>().createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (success) 1 else 0)
        data.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
