/*
 * Response for one chat, carrying its details plus its generations.
 */
package com.calnodor.to.imagegen.data.api

data class GetChatResponseModel(
    val success: Boolean?,
    val chat: ChatModel,
    val generations: List<GenerationModel>
)
