/*
 * Upload reply in which every field is nullable, so any may be absent.
 */
package com.calnodor.to.imagegen.data.api

data class UploadResponse(
    val success: Boolean?,
    val result: String?,
    val generationId: String?,
    val message: String?
)
