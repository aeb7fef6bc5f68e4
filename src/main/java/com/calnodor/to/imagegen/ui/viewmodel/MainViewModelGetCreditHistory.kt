/*
 * Fetches credit history in the background and hands the list to onResult. invoke only enqueues
 * the call, and the callback delivers either the body's data list or null, the latter for an error
 * reply or a network failure.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.CreditHistoryModel
import com.calnodor.to.imagegen.data.CreditHistoryResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModelGetCreditHistory(
    private val context: Context,
    private val onResult: (List<CreditHistoryModel>?) -> Unit
) {
    suspend operator fun invoke() {
        val call = getRetrofit(context).getCreditHistory()
        call.enqueue(object : Callback<CreditHistoryResponseModel> {
            override fun onResponse(
                call: Call<CreditHistoryResponseModel?>,
                response: Response<CreditHistoryResponseModel?>
            ) {
                val errorData = response.errorBody()?.string()
                if (errorData != null) {
                    onResult.invoke(null)
                } else {
                    // With no error body, a null body or a null data list also reaches onResult as
                    // null, the same value a failure gives.
                    onResult.invoke(response.body()?.data)
                }
            }

            override fun onFailure(call: Call<CreditHistoryResponseModel?>, t: Throwable) {
                onResult.invoke(null)
            }
        })
    }
}
