/*
 * Fetches the chat list with a blocking request, so callers must run it off the main thread.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.api.GetAllChatsResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit

import retrofit2.Response

fun fetchAllChats(context: Context): Response<GetAllChatsResponseModel> = getRetrofit(context).getChats().execute()
