/*
 * Chat record returned inside CreateChatResponseModel after createChat.
 */
package com.calnodor.to.imagegen.data.api

data class ChatModel(
    val id: String,
    val chatName:String,
    val userId:String,
    val totalCreditsUsed:Int,
    val generationCount: Int
)
