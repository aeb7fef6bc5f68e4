/*
 * Wraps the delete-all-chats request as a callable object: invoking it runs the call synchronously
 * and returns the raw Response.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.api.getRetrofit
import org.json.JSONObject
import retrofit2.Response

class MainViewModelDeleteAllChatsResponse(private val context: Context) {
    suspend operator fun invoke(): Response<JSONObject> {
        return getRetrofit(context).deleteAllChats().execute()
    }
}
