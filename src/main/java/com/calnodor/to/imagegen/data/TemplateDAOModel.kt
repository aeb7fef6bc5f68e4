/*
 * Holds a success flag and a list of TemplateModel items, serialized by hand for Parcel transport.
 * The list is written as a count followed by each item's own parcel data, and CREATOR reads the
 * count, then rebuilds that many items in the same order.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class TemplateDAOModel(
    val success: Boolean,
    val data: List<TemplateModel>
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateDAOModel> {
        override fun createFromParcel(parcel: Parcel): TemplateDAOModel {
            val success = parcel.readInt() != 0
            // A count of 0 skips the loop and yields an empty list.
            val dataSize = parcel.readInt()
            val dataList = ArrayList<TemplateModel>(dataSize)
            for (i in 0 until dataSize) {
                // The items sit back to back, so each read must consume exactly what
                // TemplateModel.writeToParcel wrote.
                dataList.add(parcelableCreator<TemplateModel>().createFromParcel(parcel))
            }
            return TemplateDAOModel(success, dataList)
        }

        override fun newArray(size: Int): Array<TemplateDAOModel?> {
            return arrayOfNulls(size)
        }
    }
}
