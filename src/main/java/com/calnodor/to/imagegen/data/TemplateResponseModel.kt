/*
 * Groups today's free templates with a list of CategoryModel entries; both lists are non-nullable.
 */
package com.calnodor.to.imagegen.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateResponseModel(
    val todayFree: List<TemplateModel>,
    val categories: List<CategoryModel>
) : Parcelable
