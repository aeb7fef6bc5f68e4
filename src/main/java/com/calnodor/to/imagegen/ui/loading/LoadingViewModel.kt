/*
 * Runs two network flows for a loading screen and publishes their progress through LiveData:
 * creating a chat, and starting an image generation and then polling until it finishes.
 * createChat, generateImage and regenerateImage each enqueue a Retrofit call and turn its outcome
 * into a state value. A successful generation start hands off to startPolling, which launches one
 * coroutine that calls checkResult every seven seconds. checkResult's callbacks end the loop by
 * setting Success or Error and cancelling the shared pollingJob. Every failure text passes through
 * getUserFriendlyErrorMessage, which maps raw error strings to fixed user messages by keyword.
 */
package com.calnodor.to.imagegen.ui.loading

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnodor.to.imagegen.data.api.ChatModel
import com.calnodor.to.imagegen.data.api.ChatRequestModel
import com.calnodor.to.imagegen.data.api.CreateChatResponseModel
import com.calnodor.to.imagegen.data.api.GenerateText2ImageRequestModel
import com.calnodor.to.imagegen.data.api.GenerationModel
import com.calnodor.to.imagegen.data.api.UploadResponse
import com.calnodor.to.imagegen.data.api.getRetrofit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds both state streams and the single polling job, so the screen can observe progress and
 * polling can outlive configuration changes until the ViewModel is cleared.
 */
class LoadingViewModel : ViewModel() {

    private val TAG = "LoadingViewModel"

    /**
     * Generation moves Idle, then GeneratingTask while the start request is in flight, then
     * Polling while results are checked, and ends in Success or Error; the polling loop keeps
     * running only while the value is Polling.
     */
    sealed class GenerationState {
        object Idle : GenerationState()
        object GeneratingTask : GenerationState()
        data class Polling(val generationId: String, val taskId: String?) : GenerationState()
        data class Success(val result: GenerationModel) : GenerationState()
        data class Error(val message: String) : GenerationState()
    }

    sealed class ChatState {
        object Idle : ChatState()
        object Creating : ChatState()
        data class Success(val chat: ChatModel) : ChatState()
        data class Error(val message: String) : ChatState()
    }

    /**
     * States are set with value rather than postValue, which requires the main thread, so this
     * code relies on the Retrofit callbacks being delivered there.
     */
    val generationState = MutableLiveData<GenerationState>(GenerationState.Idle)
    val chatState = MutableLiveData<ChatState>(ChatState.Idle)
    /**
     * At most one polling loop is meant to exist; startPolling cancels any previous job before
     * storing a new one, and checkResult, cancelPolling and onCleared cancel it.
     */
    private var pollingJob: Job? = null

    // Create chat - calls API
    fun createChat(context: Context, chatName: String) {
        Log.i(TAG, "createChat: Creating chat with name: $chatName")
        // Creating is published before the request is enqueued, so the UI sees it even if the call
        // fails immediately.
        chatState.value = ChatState.Creating

        getRetrofit(context).createChat(ChatRequestModel(chatName))
            .enqueue(object : Callback<CreateChatResponseModel> {
                override fun onResponse(
                    call: Call<CreateChatResponseModel>,
                    response: Response<CreateChatResponseModel>
                ) {
                    // A response counts as a created chat only when HTTP succeeds, a body exists,
                    // the body's success flag is true and chat is non-null.
                    if (response.isSuccessful && response.body() != null) {
                        val result = response.body()!!
                        if (result.success == true && result.chat != null) {
                            Log.i(TAG, "createChat success: chatId=${result.chat.id}")
                            chatState.value = ChatState.Success(result.chat)
                        } else {
                            Log.e(TAG, "createChat failed: Failed to create chat")
                            // This branch skips the message mapper and always shows the same fixed
                            // text.
                            chatState.value = ChatState.Error("Failed to create chat")
                        }
                    } else {
                        // With no error body the fallback "Unknown error" matches none of the
                        // mapper's keywords, so the user sees "Unable to generate image. Please
                        // try again." even for chat creation.
                        val error = response.errorBody()?.string() ?: "Unknown error"
                        Log.e(TAG, "createChat error: $error")
                        val userMessage = getUserFriendlyErrorMessage(error)
                        chatState.value = ChatState.Error(userMessage)
                    }
                }

                override fun onFailure(call: Call<CreateChatResponseModel>, t: Throwable) {
                    Log.e(TAG, "createChat failure: ${t.message}")
                    val userMessage = getUserFriendlyErrorMessage(t.message)
                    chatState.value = ChatState.Error(userMessage)
                }
            })
    }

    // Generate image - sends multi-image data to backend
    fun generateImage(
        context: Context,
        prompt: String,
        imageIds: List<String>,
        resolution: String,
        ratio: String,
        templateId: String?,
        chatId: String?
    ) {
        Log.i(TAG, "generateImage: Starting generation with prompt: $prompt, imageIds: $imageIds")
        // GeneratingTask is set before the request so an earlier Success or Error from a previous
        // run is replaced at once.
        generationState.value = GenerationState.GeneratingTask

        getRetrofit(context).generateImage(
            GenerateText2ImageRequestModel(
                prompt,
                imageIds,
                resolution,
                ratio,
                templateId,
                null,
                chatId
            )
        ).enqueue(object : Callback<UploadResponse> {
            override fun onResponse(
                call: Call<UploadResponse>,
                response: Response<UploadResponse>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    // Although generationId must be non-null to reach this branch, the id passed
                    // to startPolling as both arguments comes from result.result, and becomes an
                    // empty string if that is null.
                    if (result.success == true && result.generationId != null) {
                        Log.i(TAG, "generateImage success: taskId=${result.result}, generationId=${result.generationId}")
                        // Start polling; the task id is what gets polled
                        startPolling(context, result.result ?: "", result.result)
                    } else {
                        // A server message such as "Insufficient credits" is mapped to the credits
                        // message; with no message the fallback text maps to the default message.
                        val errorMsg = result.message ?: "Failed to start generation"
                        Log.e(TAG, "generateImage failed: $errorMsg")
                        val userMessage = getUserFriendlyErrorMessage(errorMsg)
                        generationState.value = GenerationState.Error(userMessage)
                    }
                } else {
                    val error = response.errorBody()?.string() ?: "Unknown error"
                    Log.e(TAG, "generateImage error: $error")
                    val userMessage = getUserFriendlyErrorMessage(error)
                    generationState.value = GenerationState.Error(userMessage)
                }
            }

            override fun onFailure(call: Call<UploadResponse>, t: Throwable) {
                Log.e(TAG, "generateImage failure: ${t.message}")
                val userMessage = getUserFriendlyErrorMessage(t.message)
                generationState.value = GenerationState.Error(userMessage)
            }
        })
    }

    /**
     * Starts a new generation from an existing id instead of a prompt; its response handling
     * matches generateImage, so a change to one handler usually needs the same change in the
     * other.
     */
    fun regenerateImage(context: Context, generateId: String) {
        generationState.value = GenerationState.GeneratingTask
        getRetrofit(context).regenerateImage(generateId).enqueue(object : Callback<UploadResponse> {
            override fun onResponse(
                call: Call<UploadResponse>,
                response: Response<UploadResponse>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    if (result.success == true && result.generationId != null) {
                        Log.i(TAG, "generateImage success: taskId=${result.result}, generationId=${result.generationId}")
                        // Start polling; the task id is what gets polled
                        startPolling(context, result.result ?: "", result.result)
                    } else {
                        val errorMsg = result.message ?: "Failed to start generation"
                        Log.e(TAG, "generateImage failed: $errorMsg")
                        val userMessage = getUserFriendlyErrorMessage(errorMsg)
                        generationState.value = GenerationState.Error(userMessage)
                    }
                } else {
                    val error = response.errorBody()?.string() ?: "Unknown error"
                    Log.e(TAG, "generateImage error: $error")
                    val userMessage = getUserFriendlyErrorMessage(error)
                    generationState.value = GenerationState.Error(userMessage)
                }
            }

            override fun onFailure(call: Call<UploadResponse>, t: Throwable) {
                Log.e(TAG, "generateImage failure: ${t.message}")
                val userMessage = getUserFriendlyErrorMessage(t.message)
                generationState.value = GenerationState.Error(userMessage)
            }
        })
    }

    // Poll for results every 7 seconds
    private fun startPolling(context: Context, generationId: String, taskId: String?) {
        Log.i(TAG, "startPolling: generationId=$generationId, taskId=$taskId")
        // Polling is set before the coroutine starts because the loop's exit test reads this
        // state; without it the loop would stop after the first check.
        generationState.value = GenerationState.Polling(generationId, taskId)

        // Cancelling first keeps two loops from polling at the same time when generation is
        // restarted.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // checkResult only enqueues a call and returns, so the answer usually arrives during
            // the delay. For example, a check at 0 s answered at 1 s with isLoading leaves
            // Polling, so the test at 7 s continues; an answer of success cancels the job, and the
            // cancellable delay then ends the coroutine.
            while (true) {
                checkResult(context, generationId)
                delay(7000) // 7 seconds

                // Stop polling if we got success or error
                if (generationState.value !is GenerationState.Polling) {
                    break
                }
            }
        }
    }

    /**
     * The call is fire-and-forget, and its result is reported only through generationState and by
     * cancelling pollingJob.
     */
    private fun checkResult(context: Context, generationId: String) {
        Log.i(TAG, "checkResult: Checking result for generationId=$generationId")
        getRetrofit(context).checkForResult(generationId).enqueue(object : Callback<GenerationModel> {
            override fun onResponse(
                call: Call<GenerationModel>,
                response: Response<GenerationModel>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    Log.i(TAG, "checkResult response: success=${result.success}, isLoading=${result.isLoading}")
                    // A body with success false is terminal; there is no retry.
                    if (!result.success) {
                        Log.e(TAG, "checkResult failed: success=false")
                        generationState.value = GenerationState.Error("Generation failed")
                        pollingJob?.cancel()
                    } else if (result.isLoading) {
                        // Still loading, continue polling
                        Log.i(TAG, "checkResult: Still loading, will check again in 7 seconds")
                    } else {
                        // Success! Image is ready
                        Log.i(TAG, "checkResult: Generation complete! resultUrl=${result.result?.thumbnailUrl}")
                        generationState.value = GenerationState.Success(result)
                        pollingJob?.cancel()
                    }
                } else {
                    // One HTTP error ends polling immediately instead of waiting for the next
                    // tick.
                    val error = response.errorBody()?.string() ?: "Unknown error"
                    Log.e(TAG, "checkResult error: $error")
                    val userMessage = getUserFriendlyErrorMessage(error)
                    generationState.value = GenerationState.Error(userMessage)
                    pollingJob?.cancel()
                }
            }

            // One transport failure, such as a timeout, also ends polling; a message containing
            // "timeout" maps to the network message.
            override fun onFailure(call: Call<GenerationModel>, t: Throwable) {
                Log.e(TAG, "checkResult failure: ${t.message}")
                val userMessage = getUserFriendlyErrorMessage(t.message)
                generationState.value = GenerationState.Error(userMessage)
                pollingJob?.cancel()
            }
        })
    }

    /**
     * Only the job is cancelled and generationState is left as it was, so observers may still see
     * Polling afterwards.
     */
    fun cancelPolling() {
        Log.i(TAG, "cancelPolling: Cancelling polling job")
        pollingJob?.cancel()
    }

    /**
     * Convert technical error messages from API into user-friendly messages
     */
    private fun getUserFriendlyErrorMessage(errorMessage: String?): String {
        // Throwables without a message reach here as null and get the generic text.
        if (errorMessage == null) return "Something went wrong. Please try again."

        // Branches are tested top to bottom and the first match wins. For example, "500 network
        // error" gives the network message rather than the server one, and "401 Unauthorized"
        // gives the session message.
        return when {
            // Network/connection errors
            errorMessage.contains("network", ignoreCase = true) ||
            errorMessage.contains("timeout", ignoreCase = true) ->
                "Network connection issue. Please check your internet and try again."

            // Authentication errors (401)
            errorMessage.contains("401") ||
            errorMessage.contains("unauthorized", ignoreCase = true) ->
                "Session expired. Please restart the app and try again."

            // Server errors (500)
            errorMessage.contains("500") ||
            errorMessage.contains("server", ignoreCase = true) ->
                "Server is temporarily unavailable. Please try again in a moment."

            // Insufficient credits
            errorMessage.contains("insufficient", ignoreCase = true) ||
            errorMessage.contains("credit", ignoreCase = true) ->
                "Insufficient credits. Please purchase more credits to continue."

            // Content moderation/safety
            errorMessage.contains("inappropriate", ignoreCase = true) ||
            errorMessage.contains("content", ignoreCase = true) ->
                "Provided content may contains inappropriate things. replace the content and try again."

            // Default fallback
            else -> "Unable to generate image. Please try again."
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the polling loop when the ViewModel is destroyed; the enqueued Retrofit calls are
        // not tracked here.
        cancelPolling()
    }
}
