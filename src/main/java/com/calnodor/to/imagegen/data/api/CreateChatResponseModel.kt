/*
 * Reply to createChat, where either field stays null if the JSON omits it.
 */
package com.calnodor.to.imagegen.data.api

data class CreateChatResponseModel(
    val success: Boolean?,
    val chat: ChatModel?
)
