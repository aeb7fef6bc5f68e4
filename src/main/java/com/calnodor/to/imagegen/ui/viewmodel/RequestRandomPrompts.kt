/*
 * Starts the random-prompt request without blocking; RandomPromptsCallback delivers the result
 * into the view model.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.api.getRetrofit

fun requestRandomPrompts(context: Context, viewModel: MainViewModel) {
    val api = getRetrofit(context)
    api.getRandomPrompt().enqueue(RandomPromptsCallback(viewModel))
}
