/*
 * Pairs an upload success flag with its media item; unlike UploadImageModel, it is not Parcelable.
 */
package com.calnodor.to.imagegen.data

data class UploadImageResponseModel(
    val success: Boolean,
    val media: UploadImageModel
)
