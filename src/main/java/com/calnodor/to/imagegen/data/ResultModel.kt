/*
 * Holds a success flag, an optional loading flag, a message and several optional URL and ID
 * strings, and serializes them by hand for Parcel transport. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so both must change
 * together.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class ResultModel(
    val success: Boolean,
    val isLoading: Boolean?,
    val message: String?,
    val resultUrl: String?,
    val thumbnailUrl: String?,
    val uploadedImages: List<String>?,
    val resultMediaId: String?,
    val taskId: String?,
    val generationId: String?,
    val vidUrl: String?,
    val resultUrlWebp: String?
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. isLoading takes one or two ints: 1 then 0
     * gives false, 1 then 1 gives true, and a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        // Nullable flag: a presence marker, followed by the value when present
        if (isLoading == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLoading) 1 else 0)
        }
        parcel.writeString(message)
        parcel.writeString(resultUrl)
        parcel.writeString(thumbnailUrl)
        // Pairs with createStringArrayList on read, and a null list comes back as null.
        parcel.writeStringList(uploadedImages)
        parcel.writeString(resultMediaId)
        parcel.writeString(taskId)
        parcel.writeString(generationId)
        parcel.writeString(vidUrl)
        parcel.writeString(resultUrlWebp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultModel> {
        override fun createFromParcel(parcel: Parcel): ResultModel {
            return ResultModel(parcel)
        }

        override fun newArray(size: Int): Array<ResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
