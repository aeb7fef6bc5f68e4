/*
 * Reads the photo behind uri and posts it through the app's Retrofit service, then reports the
 * outcome through onResponse. A successful upload gives the media's id and thumbnail URL, and any
 * other outcome gives a message. The view model is used only for its log tag.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log

import com.calnodor.to.imagegen.data.api.getRetrofit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Uploads the picked photo as the multipart part "image" with a "type" part, and reports
 * (success, mediaId, thumbnailUrl, errorMessage) on the caller's dispatcher.
 */
suspend fun performUploadImage(
    context: Context,
    uri: Uri,
    onResponse: (Boolean, String?, String?, String?) -> Unit,
    viewModel: MainViewModel
) {
    try {
        // Reading the photo and the blocking request both run on IO.
        val response = withContext(Dispatchers.IO) {
            // A URI the resolver cannot type is sent as image/jpeg.
            val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
            // A null stream throws here and is reported through the catch. The whole photo is held
            // in memory.
            val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            // The file name's extension is the MIME subtype, so "image/png" gives "image.png".
            val image = MultipartBody.Part.createFormData(
                "image",
                "image." + (mimeType.substringAfter('/')),
                bytes.toRequestBody(mimeType.toMediaTypeOrNull())
            )
            // execute() blocks the thread, which is why this runs inside
            // withContext(Dispatchers.IO).
            getRetrofit(context).uploadImage(image, "image".toRequestBody("text/plain".toMediaTypeOrNull())).execute()
        }

        val media = response.body()?.media
        // All three conditions must hold. A 2xx response whose body says success false falls to
        // the else branch with no error body, so it reports "Upload failed".
        if (response.isSuccessful && response.body()?.success == true && media != null) {
            onResponse(true, media.id, media.thumbnailUrl, null)
        } else {
            // An error body that is not JSON makes JSONObject throw, and the catch reports that
            // exception's message instead.
            val message = JSONObject(response.errorBody()?.string() ?: "{}").optString("message", "Upload failed")
            onResponse(false, null, null, message)
        }
    } catch (e: Exception) {
        Log.i(viewModel.TAG, "uploadImage: ${e.message}")
        onResponse(false, null, null, e.message)
    }
}
