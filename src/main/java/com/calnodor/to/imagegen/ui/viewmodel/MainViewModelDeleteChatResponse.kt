/*
 * Deletes the history entry for the chatId fixed at construction; invoking runs the request
 * synchronously and returns the unchecked Response.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.api.getRetrofit
import org.json.JSONObject
import retrofit2.Response

class MainViewModelDeleteChatResponse(
    private val context: Context,
    private val chatId: String
) {
    suspend operator fun invoke(): Response<JSONObject> {
        return getRetrofit(context).deleteFromHistory(chatId).execute()
    }
}
