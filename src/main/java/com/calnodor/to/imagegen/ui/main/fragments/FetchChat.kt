/*
 * Fetches a chat by id through the Retrofit client; execute blocks the calling thread until the
 * response arrives.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import com.calnodor.to.imagegen.data.api.GetChatResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import retrofit2.Response

internal fun ChatToImageFragment.fetchChat(chatId: String): Response<GetChatResponseModel> {
    return getRetrofit(requireContext()).getChatById(chatId).execute()
}
