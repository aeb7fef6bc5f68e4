/*
 * Holds one generation's status flags, message, optional result image, uploaded images, ids and
 * prompt, and flattens it into an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel must read them back in exactly that order.
 */
package com.calnodor.to.imagegen.data.api

import android.os.Parcel
import android.os.Parcelable
import com.calnodor.to.imagegen.data.ImageModel

// Generation-related models
data class GenerationModel(
    val success: Boolean,
    val isLoading: Boolean,
    val message: String,
    val result: ImageModel?,
    val uploadedImages: List<ImageModel>,
    val taskId: String,
    val generationId: String,
    val prompt: String?
) : Parcelable {
    /**
     * Rebuilds a GenerationModel by reading the parcel in the same order writeToParcel wrote it;
     * any mismatch shifts every later field.
     */
    class Creator : Parcelable.Creator<GenerationModel> {
        override fun createFromParcel(parcel: Parcel): GenerationModel {
            // Booleans are stored as ints (1 for true, 0 for false), so any non-zero value reads
            // as true.
            val success = parcel.readInt() != 0
            val isLoading = parcel.readInt() != 0
            val message = parcel.readString()!!
            // A leading 0 marks a null result, and a 1 means the image's own fields follow inline.
            val result = if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel)
            // The list arrives as a count followed by that many records; for example, 2 means two
            // ImageModel records follow back to back.
            val uploadedImagesSize = parcel.readInt()
            val uploadedImages = ArrayList<ImageModel>(uploadedImagesSize)
            for (i in 0 until uploadedImagesSize) {
                uploadedImages.add(ImageModel.CREATOR.createFromParcel(parcel))
            }
            val taskId = parcel.readString()!!
            val generationId = parcel.readString()!!
            // prompt is the only nullable string, so it is read without an assertion.
            val prompt = parcel.readString()
            return GenerationModel(success, isLoading, message, result, uploadedImages, taskId, generationId, prompt)
        }

        override fun newArray(size: Int): Array<GenerationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable mechanism looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GenerationModel> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (success) 1 else 0)
        dest.writeInt(if (isLoading) 1 else 0)
        dest.writeString(message)
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            result.writeToParcel(dest, flags)
        }
        // The size is written first so the read loop knows how many images follow.
        dest.writeInt(uploadedImages.size)
        uploadedImages.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(taskId)
        dest.writeString(generationId)
        dest.writeString(prompt)
    }
}
