/*
 * Fetches one chat by id with a blocking call; a non-2xx reply comes back as an unsuccessful
 * response, not an exception.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.api.GetChatResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit

import retrofit2.Response

fun fetchChatById(context: Context, chatId: String): Response<GetChatResponseModel> {
    val api = getRetrofit(context)
    return api.getChatById(chatId).execute()
}
