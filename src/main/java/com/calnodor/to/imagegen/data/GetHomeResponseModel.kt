/*
 * Pairs a success flag with the home configuration and makes the pair Parcelable. The nested
 * config is written into the same parcel right after the flag, not as a separate object.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class GetHomeResponseModel(
    val success: Boolean,
    val homeConfig: HomeConfigModel
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GetHomeResponseModel> {
        override fun createFromParcel(parcel: Parcel): GetHomeResponseModel {
            return GetHomeResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<GetHomeResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: first the int flag, where any
     * non-zero value means true, then the nested config.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        HomeConfigModel.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0.
        dest.writeInt(if (success) 1 else 0)
        homeConfig.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
