/*
 * Holds one template's display, file and credit fields; every field is nullable, and Parcelize
 * makes it passable through a Bundle or Intent.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateModel(
    val id: String?,
    val thumbnail: String?,
    val preset: String?,
    val isActive: Boolean?,
    val fileUrl: String?,
    val thumbnailUrl: String?,
    val toBeConsumedCredits: Int?,
    val todayFree: Boolean?
) : Parcelable
