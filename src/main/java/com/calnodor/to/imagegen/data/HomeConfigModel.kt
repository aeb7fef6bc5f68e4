/*
 * Parcelable home configuration made of features, icons and optional credit settings. Each part
 * writes itself into one shared parcel in turn, and the constructor reads them back in that same
 * order. Adding or reordering a field means changing both sides together.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class HomeConfigModel(
    val features: FeatureModel,
    val icons: ConfigImageModel,
    val creditSettings: CreditSettingsModel?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HomeConfigModel> {
        override fun createFromParcel(parcel: Parcel): HomeConfigModel {
            return HomeConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<HomeConfigModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        FeatureModel.createFromParcel(parcel),
        ConfigImageModel.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CreditSettingsModel.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        features.writeToParcel(dest, flags)
        icons.writeToParcel(dest, flags)
        // A leading flag marks whether the optional credit settings follow
        if (creditSettings == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            creditSettings.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
