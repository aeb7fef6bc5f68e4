/*
 * Logs, then replaces the chat generations held in the view model's LiveData.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import android.util.Log
import com.calnodor.to.imagegen.data.api.GenerationModel

internal fun ChatToImageFragment.publishGenerations(generations: List<GenerationModel>) {
    Log.i(TAG, "startPolling: Updating LiveData on main thread")
    // Assigning value directly requires the main thread; LiveData throws otherwise.
    viewModel.chatGenerations.value = generations
}
