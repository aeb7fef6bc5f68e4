/*
 * Sends a rename request for one chat and blocks the calling thread until the server answers,
 * returning the raw Retrofit response.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.api.RenameRequestModel
import com.calnodor.to.imagegen.data.api.getRetrofit

import org.json.JSONObject

import retrofit2.Response

fun executeRenameChat(context: Context, chatId: String, newName: String): Response<JSONObject> {
    val api = getRetrofit(context)
    return api.renameChat(chatId, RenameRequestModel(newName)).execute()
}
