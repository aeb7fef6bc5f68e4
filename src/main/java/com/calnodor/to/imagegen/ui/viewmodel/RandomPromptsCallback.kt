/*
 * Turns the random-prompt reply into a LiveData update on the view model.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.util.Log

import com.calnodor.to.imagegen.data.GetRandomPromptResponseModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RandomPromptsCallback(private val viewModel: MainViewModel) : Callback<GetRandomPromptResponseModel> {
    override fun onResponse(
        call: Call<GetRandomPromptResponseModel>,
        response: Response<GetRandomPromptResponseModel>
    ) {
        // postValue works from any thread; an unsuccessful reply has no body, so null is posted.
        viewModel.randomPromptsLiveData.postValue(response.body()?.prompt)
        Log.i("LOG_MVM", "getRandomPrompts: ${response.body()?.prompt}")
    }

    /**
     * Nothing is posted on failure, so observers keep the last prompt.
     */
    override fun onFailure(call: Call<GetRandomPromptResponseModel>, t: Throwable) {
        Log.e("LOG_MVM", "getRandomPrompts: ${t.message}")
    }
}
