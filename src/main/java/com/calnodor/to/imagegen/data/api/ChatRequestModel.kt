/*
 * Request body for createChat, which Gson serialises as a chatName field.
 */
package com.calnodor.to.imagegen.data.api

data class ChatRequestModel(
    val chatName: String
)
