/*
 * Holds a success flag and the list of past generations returned.
 */
package com.calnodor.to.imagegen.data

import com.calnodor.to.imagegen.data.api.GenerationModel

data class GetHistoryResponseModel(
    val success: Boolean,
    val generationsHistory: List<GenerationModel>
)
