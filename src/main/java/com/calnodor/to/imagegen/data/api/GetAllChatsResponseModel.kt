/*
 * Response holding a success flag and the list of all chats.
 */
package com.calnodor.to.imagegen.data.api

data class GetAllChatsResponseModel(
    val success: Boolean,
    val chats: List<ChatModel>
)
