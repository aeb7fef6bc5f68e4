/*
 * Holds the app's shared UI state and starts each server request in viewModelScope. Results go
 * back through callbacks, through LiveData, or through both. Photo picking for the quick maker
 * uses uploadedMediaIds, selectedPhotos and isR2IMode, and clearQuickMakerState resets all three.
 * The chat methods do their request on Dispatchers.IO and then resume on the scope's main
 * dispatcher. There they update the cached userChats, selectedChatModel and chatGenerations before
 * calling onResponse, so observers and callers see matching state. All work is tied to the
 * ViewModel's lifetime, and a pending callback never fires once the ViewModel is cleared.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calnodor.to.imagegen.data.CreditHistoryModel
import com.calnodor.to.imagegen.data.GetHomeResponseModel
import com.calnodor.to.imagegen.data.GetTemplateResponseModel
import com.calnodor.to.imagegen.data.TemplateModel
import com.calnodor.to.imagegen.data.api.ChatModel
import com.calnodor.to.imagegen.data.api.GenerationModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {

    val TAG = "MainViewModel"
    /**
     * A null value means the history has not been loaded or a load is in progress. An empty list
     * means the last load threw an exception.
     */
    val historyLiveData = MutableLiveData<List<GenerationModel>?>(null)
    val allTemplatesLiveData = MutableLiveData<GetTemplateResponseModel?>(null)
    val randomPromptsLiveData = MutableLiveData<List<String>?>(null)

    /**
     * Filled from outside this class and emptied only by clearQuickMakerState.
     */
    val uploadedMediaIds = mutableMapOf<String, String>()
    val selectedPhotos = mutableListOf<Uri>()
    /**
     * Reset to false by clearQuickMakerState along with the two collections above.
     */
    var isR2IMode = false

    fun signUpUser(context: Context, onResponse: (Boolean, String?) -> Unit) {
        val deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // The device id identifies the account, so it is kept out of the log
        Log.i("LOG232323", "signUpUser")
        // The sign-up result reaches the caller only through onResponse; nothing here stores it.
        viewModelScope.launch {
            requestSignUpUser(context, deviceId, onResponse)
        }
    }

    fun getMeInfo(
        context: Context, onResponse: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            requestMeInfo(context, onResponse)
        }
    }

    fun getAppConfig(context: Context, onResponse: (Boolean, GetHomeResponseModel?) -> Unit) {
        viewModelScope.launch {
            MainViewModelGetAppConfig(context, onResponse)()
        }
    }

    fun getHistory(context: Context) {
        viewModelScope.launch {
            try {
                // This clears any earlier list before the request, so observers can tell a reload
                // is under way.
                historyLiveData.postValue(null)
                // Called directly: a failed async child would cancel this coroutine and crash past
                // the catch below.
                val response = MainViewModelGetHistoryVideoDeferred(context)()
                // If the response is not successful, the value stays null, just as it is while the
                // load is still running.
                if (response.success) {
                    historyLiveData.postValue(response.generationsHistory)
                }
            } catch (e: Exception) {
                Log.i("LOG_MVM", "getHistory: ${e.message}")
                // An empty list marks a failed load, so observers can stop waiting instead of
                // seeing null forever.
                historyLiveData.postValue(emptyList())
            }
        }
    }

    fun redeemCode(context: Context, code: String, onResponse: (Boolean) -> Unit) {
        viewModelScope.launch {
            requestRedeemCode(context, code, onResponse)
        }
    }

    fun getAllTemplates(context: Context, onResponse: (List<TemplateModel>?) -> Unit) {
        viewModelScope.launch {
            // The ViewModel itself is passed along with the callback, so the helper can reach its
            // state.
            MainViewModelGetAllTemplates(context, this@MainViewModel, onResponse)()
        }
    }

    fun getRandomPrompts(context: Context) {
        viewModelScope.launch {
            requestRandomPrompts(context, this@MainViewModel)
        }
    }

    fun getCreditHistory(context: Context, onResponse: (List<CreditHistoryModel>?) -> Unit) {
        viewModelScope.launch {
            MainViewModelGetCreditHistory(context, onResponse)()
        }
    }

    fun uploadImage(
        context: Context,
        uri: Uri,
        onResponse: (Boolean, String?, String?, String?) -> Unit
    ) {
        viewModelScope.launch {
            // As with the template and prompt requests, the helper receives this ViewModel, not
            // only a callback.
            performUploadImage(context, uri, onResponse, this@MainViewModel)
        }
    }

    // Image transformation functions
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun flipBitmap(bitmap: Bitmap, horizontal: Boolean): Bitmap {
        val matrix = Matrix()
        if (horizontal) {
            // Scaling by -1 around the centre mirrors the image in place, so the output keeps the
            // input's width and height.
            matrix.postScale(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
        } else {
            matrix.postScale(1f, -1f, bitmap.width / 2f, bitmap.height / 2f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The open chat. It is null after createNewChat, after the open chat is deleted, and after
     * deleteAllChats.
     */
    var selectedChatModel: ChatModel? = null
    val userChats = mutableListOf<ChatModel>()
    /**
     * Starts as an empty list, not null, so observers can render it without a null check.
     */
    val chatGenerations = MutableLiveData<List<GenerationModel>>(emptyList())

    /**
     * Call this when leaving the quick maker flow. Without it, the photos and ids picked in one
     * session would carry over into the next.
     */
    fun clearQuickMakerState() {
        uploadedMediaIds.clear()
        selectedPhotos.clear()
        isR2IMode = false
    }

    // CHAT API METHODS
    fun loadAllChats(context: Context, onResponse: (Boolean, List<ChatModel>?) -> Unit) {
        viewModelScope.launch {
            try {
                // The request runs on the IO pool. Execution then resumes on viewModelScope's main
                // dispatcher, so userChats is only changed from the main thread.
                val response = withContext(Dispatchers.IO) {
                    fetchAllChats(context)
                }

                if (response.isSuccessful && response.body() != null) {
                    val allChatsResponse = response.body()!!
                    // This replaces the whole cache with the server's list, so chats deleted
                    // elsewhere do not linger.
                    userChats.clear()
                    userChats.addAll(allChatsResponse.chats)
                    onResponse(true, allChatsResponse.chats)
                } else {
                    // Reading errorBody consumes it, so it can be read only once per response.
                    Log.e(TAG, "Failed to load chats: ${response.errorBody()?.string()}")
                    onResponse(false, null)
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error loading chats: ${e.message}", e)
                onResponse(false, null)
            }
        }
    }

    fun loadChatById(
        context: Context,
        chatId: String,
        onResponse: (Boolean, ChatModel?, List<GenerationModel>?) -> Unit
    ) {

        viewModelScope.launch {
            try {
                val response  = withContext(Dispatchers.IO) {
                    fetchChatById(context, chatId)
                }

                if (response.isSuccessful && response.body() != null) {
                    val chatResponse  = response.body()!!
                    selectedChatModel = chatResponse.chat
                    // postValue delivers the value later, so onResponse can run before observers
                    // see the new generations.
                    chatGenerations.postValue(chatResponse.generations)
                    onResponse(true, chatResponse.chat, chatResponse.generations)

                } else {
                    Log.e(TAG, "Failed to load chat: ${response.errorBody()?.string()}")
                    onResponse(false, null, null)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading chat: ${e.message}", e)
                onResponse(false, null, null)
            }
        }
    }

    fun renameChat(
        context: Context,
        chatId: String,
        newName: String,
        onResponse: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    executeRenameChat(context, chatId, newName)
                }

                if (response.isSuccessful) {
                    // The copy changes only the name and keeps every other field of the open chat.
                    if (selectedChatModel?.id == chatId) {
                        selectedChatModel = selectedChatModel?.copy(chatName = newName)
                    }

                    // indexOfFirst returns -1 when the chat was never loaded into the cache; in
                    // that case only the server copy is renamed.
                    val existingIndex = userChats.indexOfFirst { it.id == chatId }
                    if (existingIndex != -1) {
                        val existingChat = userChats[existingIndex]
                        userChats[existingIndex] = existingChat.copy(chatName = newName)
                    }

                    onResponse(true, null)
                } else {
                    Log.e(TAG, "Failed to rename chat: ${response.errorBody()?.string()}")
                    // On an HTTP failure the caller gets a fixed message, but after an exception
                    // it gets e.message, which can be null.
                    onResponse(false, "Failed to rename chat")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error renaming chat: ${e.message}", e)
                onResponse(false, e.message)
            }
        }
    }

    fun deleteChat(
        context: Context,
        chatId: String,
        onResponse: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    MainViewModelDeleteChatResponse(context, chatId)()
                }

                if (response.isSuccessful) {
                    // The generations are cleared only when the deleted chat is the open one;
                    // deleting any other chat leaves the view as it is.
                    if (selectedChatModel?.id == chatId) {
                        selectedChatModel = null
                        chatGenerations.postValue(emptyList())
                    }
                    // removeIf drops every cached entry with this id, so duplicates cannot
                    // survive.
                    userChats.removeIf {
                        it.id == chatId
                    }

                    onResponse(true, null)
                } else {
                    Log.e(TAG, "Failed to delete chat: ${response.errorBody()?.string()}")
                    onResponse(false, "Failed to delete chat")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting chat: ${e.message}", e)
                onResponse(false, e.message)
            }
        }
    }

    fun deleteAllChats(
        context: Context,
        onResponse: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    MainViewModelDeleteAllChatsResponse(context)()
                }

                if (response.isSuccessful) {
                    // A successful delete-all resets all three chat fields together, which keeps
                    // the cache in line with the server.
                    selectedChatModel = null
                    chatGenerations.postValue(emptyList())
                    userChats.clear()

                    onResponse(true, null)
                } else {
                    Log.e(TAG, "Failed to delete all chats: ${response.errorBody()?.string()}")
                    onResponse(false, "Failed to delete all chats")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting all chats: ${e.message}", e)
                onResponse(false, e.message)
            }
        }
    }

    /**
     * This changes only local state and sends no request. userChats is kept, so the list of chats
     * still shows while a new one is being started.
     */
    fun createNewChat() {
        selectedChatModel = null
        chatGenerations.postValue(emptyList())
    }
}
