/*
 * Describes one generation in the history: loading state, result URLs, uploaded source images and
 * identifiers, all nullable.
 */
package com.calnodor.to.imagegen.data

data class HistoryModel(
    val isLoading: Boolean?,
    val addToCreations: Boolean?,
    val resultUrl: String?,
    val uploadedImages: List<ImageModel>?,
    val taskId: String?,
    val videoName: String?,
    val thumbnailUrl: String?,
    val resultUrlWebp: String?,
    val generationId: String?
)
