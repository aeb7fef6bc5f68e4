/*
 * Fetches the home configuration in the background and reports through onResult(success, model).
 * invoke only enqueues the request, and the callback decides the outcome. A body whose success
 * flag is true is passed on, and its credit and feature settings are then persisted through
 * Database. A false flag, an error reply or a network failure report false with a null model.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.GetHomeResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import com.calnodor.to.imagegen.data.local.Database
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModelGetAppConfig(
    private val context: Context,
    private val onResult: (success: Boolean, getHomeResponseModel: GetHomeResponseModel?) -> Unit
) {
    suspend operator fun invoke() {
        val call = getRetrofit(context).getHome()
        call.enqueue(object : Callback<GetHomeResponseModel> {
            override fun onResponse(
                call: Call<GetHomeResponseModel?>,
                response: Response<GetHomeResponseModel?>
            ) {
                val errorData = response.errorBody()?.string()
                // A missing body reports failure only when an error body is present.
                if (response.body() == null) {
                    if (errorData != null) {
                        onResult.invoke(false, null)
                    }
                } else {
                    response.body()?.let {
                        if (it.success) {
                            onResult.invoke(true, it)
                            // Settings are saved after onResult returns, so the caller's handler
                            // runs before local storage is updated.
                            Database.saveCreditSettings(context, it.homeConfig.creditSettings)
                            Database.saveHomeSettings(context, it.homeConfig.features)
                        } else {
                            onResult.invoke(false, null)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GetHomeResponseModel?>, t: Throwable) {
                onResult.invoke(false, null)
            }
        })
    }
}
