/*
 * Describes one uploaded media item by id, url, thumbnail url and type; every field is required.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadImageModel(
    val id: String,
    val url: String,
    val thumbnailUrl: String,
    val type: String
) : Parcelable
