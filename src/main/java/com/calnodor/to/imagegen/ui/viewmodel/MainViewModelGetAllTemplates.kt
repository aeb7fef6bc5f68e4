/*
 * Loads the template list in the background and reports it two ways: the todayFree list goes to
 * onResult, and the whole body is stored in the view model's allTemplatesLiveData. invoke only
 * enqueues the call and returns at once, so results arrive later through the callback. An error
 * reply or a network failure yields onResult(null) and leaves the LiveData unchanged.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import android.util.Log
import com.calnodor.to.imagegen.data.GetTemplateResponseModel
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.data.api.getRetrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModelGetAllTemplates(
    private val context: Context,
    private val viewModel: MainViewModel,
    private val onResult: (List<TemplateModel>?) -> Unit
) {
    suspend operator fun invoke() {
        val call = getRetrofit(context).getTemplates()
        call.enqueue(object : Callback<GetTemplateResponseModel> {
            override fun onResponse(
                call: Call<GetTemplateResponseModel?>,
                response: Response<GetTemplateResponseModel?>
            ) {
                // A non-null error body marks an unsuccessful HTTP reply, and its text is what
                // gets logged.
                val errorData = response.errorBody()?.string()
                if (errorData != null) {
                    Log.i(viewModel.TAG, "onFailure: $errorData")
                    onResult.invoke(null)
                } else {
                    // onResult runs before the LiveData update, so the callback fires before
                    // observers see the new body.
                    onResult.invoke(response.body()?.data?.todayFree)
                    viewModel.allTemplatesLiveData.value = response.body()
                }
            }

            override fun onFailure(call: Call<GetTemplateResponseModel?>, t: Throwable) {
                onResult.invoke(null)
                Log.i(viewModel.TAG, "onFailure: ${t.message}")
            }
        })
    }
}
