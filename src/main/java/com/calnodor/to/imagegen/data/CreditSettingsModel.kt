/*
 * Holds six integer credit settings and parcels them as six plain ints, with no markers or count.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcel
import android.os.Parcelable

data class CreditSettingsModel(
    val weeklySubscriptionCreditAmount: Int,
    val yearlySubscriptionCreditAmount: Int,
    val starterCredits: Int,
    val proCredits: Int,
    val epicCredits: Int,
    val chatConsumedCredtis: Int
) : Parcelable {
    /**
     * The ints carry no names, so these reads map to fields only by position. They must match
     * writeToParcel's order exactly, weekly first and chatConsumedCredtis last, or values land in
     * the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * A new field needs a write appended here and a matching read appended above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(weeklySubscriptionCreditAmount)
        parcel.writeInt(yearlySubscriptionCreditAmount)
        parcel.writeInt(starterCredits)
        parcel.writeInt(proCredits)
        parcel.writeInt(epicCredits)
        parcel.writeInt(chatConsumedCredtis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditSettingsModel> {
        override fun createFromParcel(parcel: Parcel): CreditSettingsModel {
            return CreditSettingsModel(parcel)
        }

        override fun newArray(size: Int): Array<CreditSettingsModel?> {
            return arrayOfNulls(size)
        }
    }
}
