/*
 * Success flag plus an optional, nullable list of prompt strings.
 */
package com.calnodor.to.imagegen.data

data class GetRandomPromptResponseModel(
    val success: Boolean,
    val prompt: List<String>?
)
