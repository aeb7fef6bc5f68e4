/*
 * Parcelable image reference holding an id, a full URL and a thumbnail URL, any of which may be
 * null.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class ImageModel(
    val id: String?,
    val url: String?,
    val thumbnailUrl: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * readString gives back null for a string written as null, so the nullable fields survive the
     * round trip. The three reads must keep the id, url, thumbnail order of writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeString(thumbnailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
