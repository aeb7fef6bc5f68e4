/*
 * Moves a single nullable banner image string through a parcel. The string written by
 * writeToParcel is the only field, and the parcel constructor reads it back, keeping null as null.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class ConfigImageModel(val bannerImage: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bannerImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigImageModel> {
        override fun createFromParcel(parcel: Parcel): ConfigImageModel {
            return ConfigImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ConfigImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
