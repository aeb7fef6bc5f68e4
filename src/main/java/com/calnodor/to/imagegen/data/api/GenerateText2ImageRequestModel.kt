/*
 * JSON body for generateImage, where null fields are left out of the request.
 */
package com.calnodor.to.imagegen.data.api

data class GenerateText2ImageRequestModel(
    val prompt: String,
    val imageIds: List<String>,
    val resolution: String,
    val ratio: String,
    val templateId: String?,
    val duration: String?,
    val chatId: String?
)
