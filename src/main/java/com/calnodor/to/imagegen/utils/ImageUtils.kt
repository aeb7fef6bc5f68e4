/*
 * ImageUtils is a stateless object that acts on a generated image by URL or by GenerationModel: it
 * queues downloads with the system DownloadManager, shares by copying the image into the app cache
 * and opening a chooser through a FileProvider URI, deletes a generation through the Retrofit API,
 * and checks storage permission. Each GenerationModel overload takes result.url, falls back to
 * result.thumbnailUrl or generationId, and hands off to its String version. Sharing and deleting
 * return before their work ends, so their outcome comes back only through Toasts, log lines and
 * the optional callbacks.
 */
package com.calnodor.to.imagegen.utils

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.calnodor.to.imagegen.data.api.getRetrofit
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ImageUtils {
    private const val TAG = "ImageUtils"

    /**
     * Downloads an image from the given URL to the device's Pictures directory
     */
    fun downloadImage(context: Context, imageUrl: String?): Long? {
        // A null return means nothing was queued, whether because of this check or because of an
        // exception caught below.
        if (imageUrl.isNullOrBlank()) {
            Toast.makeText(context, "No image to download", Toast.LENGTH_SHORT).show()
            return null
        }

        try {
            // The name comes from the current time in milliseconds, so calls made in different
            // milliseconds write separate files under Pictures.
            val filename = "ImageGen_${System.currentTimeMillis()}.jpg"
            // DownloadManager.Request throws IllegalArgumentException for URLs that are not http
            // or https, and that exception lands in the catch below.
            val request = DownloadManager.Request(Uri.parse(imageUrl))
                .setTitle("Downloading Image")
                .setDescription("Downloading generated image")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, filename)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns at once with the download's id and the system service does the
            // download. Failures after this point are reported only through its notification and
            // broadcast, not this catch.
            return downloadManager.enqueue(request)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Download failed: ${e.message}")
            return null
        }
    }

    /**
     * Downloads an image from a GenerationModel result
     */
    fun downloadImage(context: Context, generationModel: com.calnodor.to.imagegen.data.api.GenerationModel): Long? {
        // If result is null, both lookups give null and the String overload shows the "No image to
        // download" toast.
        val imageUrl = generationModel.result?.url ?: generationModel.result?.thumbnailUrl
        return downloadImage(context, imageUrl)
    }
    
    /**
     * Shares an image from the given URL by downloading it to a cache file first
     */
    fun shareImage(context: Context, imageUrl: String?, onError: ((String) -> Unit)? = null) {
        if (imageUrl.isNullOrBlank()) {
            Toast.makeText(context, "No image to share", Toast.LENGTH_SHORT).show()
            return
        }
        
        // This toast shows on the caller's thread before any network work starts, and shareImage
        // returns as soon as the coroutine is launched.
        Toast.makeText(context, "Preparing image to share...", Toast.LENGTH_SHORT).show()

        // Network and file I/O run on the IO dispatcher so they stay off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Download the image to a temp file
                val connection = URL(imageUrl).openConnection()
                // For HTTP error statuses, getInputStream throws an IOException, so the catch
                // below handles bad responses along with network failures.
                connection.connect()
                val inputStream = connection.getInputStream()
                
                val filename = "share_${System.currentTimeMillis()}.jpg"
                // The copy goes into the app cache directory, and shareImageFile later exposes it
                // through FileProvider instead of a raw file path.
                val outputFile = File(context.cacheDir, filename)
                
                // use closes both streams even when copyTo throws partway through.
                inputStream.use { input ->
                    FileOutputStream(outputFile).use { input.copyTo(it) }
                }
                
                // Starting the chooser activity and showing Toasts happen on the main thread.
                withContext(Dispatchers.Main) {
                    shareImageFile(context, outputFile)
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Failed to prepare image for sharing: ${e.message}")
                // The error Toast and onError are also moved to the main thread, so callers can
                // update UI from the callback.
                withContext(Dispatchers.Main) {
                    val errorMessage = "Failed to share image: ${e.message}"
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                    onError?.invoke(errorMessage)
                }
            }
        }
    }
    
    /**
     * Shares an image from a GenerationModel
     */
    fun shareImage(context: Context, generationModel: com.calnodor.to.imagegen.data.api.GenerationModel, onError: ((String) -> Unit)? = null) {
        val imageUrl = generationModel.result?.url ?: generationModel.result?.thumbnailUrl
        shareImage(context, imageUrl, onError)
    }
    
    private fun shareImageFile(context: Context, file: File) {
        try {
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // covers the cache file's directory; the catch below reports that as a share failure.
            val authority = "${context.packageName}.provider"
            val contentUri = FileProvider.getUriForFile(context, authority, file)
            
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // The read grant lets whichever app the user picks open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to share image: ${e.message}")
            Toast.makeText(context, "Failed to share image: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Deletes a generation on the server
     */
    fun deleteGeneration(context: Context, generationId: String?, onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        if (generationId.isNullOrBlank()) {
            Toast.makeText(context, "Invalid generation ID", Toast.LENGTH_SHORT).show()
            return
        }

        val apiService = getRetrofit(context)
        // Retrofit's enqueue runs the request in the background and, on Android, delivers these
        // callbacks on the main thread, which is why they can show Toasts directly.
        apiService.deleteFromHistory(generationId).enqueue(object : Callback<org.json.JSONObject> {
            override fun onResponse(call: Call<org.json.JSONObject>, response: Response<org.json.JSONObject>) {
                // isSuccessful means a 2xx status, and the response body is not read. Any other
                // status goes to onError with the HTTP reason phrase.
                if (response.isSuccessful) {
                    onSuccess?.invoke()
                } else {
                    val errorMessage = "Failed to delete: ${response.message()}"
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                    onError?.invoke(errorMessage)
                }
            }

            // onFailure covers cases where no usable response arrived, such as a network failure
            // or an error parsing the response.
            override fun onFailure(call: Call<org.json.JSONObject>, t: Throwable) {
                val errorMessage = "Network error: ${t.message}"
                android.util.Log.e(TAG, errorMessage)
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                onError?.invoke(errorMessage)
            }
        })
    }

    /**
     * Deletes a generation from a GenerationModel
     */
    fun deleteGeneration(context: Context, generationModel: com.calnodor.to.imagegen.data.api.GenerationModel, onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        // A null or blank generationId ends in the "Invalid generation ID" toast, and neither
        // callback runs.
        deleteGeneration(context, generationModel.generationId, onSuccess, onError)
    }
    
    /**
     * Check if app has storage permissions
     */
    fun hasStoragePermission(context: Context): Boolean {
        // TIRAMISU is API level 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // No permission check on Android 13+
            return true
        }
        
        // Below API 33 this only checks WRITE_EXTERNAL_STORAGE. It never asks the user for the
        // permission.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}
