/*
 * Runs the blocking sign-up on the IO dispatcher; on success it saves the returned user locally
 * and logs it into OneSignal. Every outcome, exceptions included, reaches onResult as a flag and a
 * message.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import android.util.Log

import com.onesignal.OneSignal
import com.calnodor.to.imagegen.data.local.Database

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun requestSignUpUser(context: Context, id: String?, onResult: (Boolean, String?) -> Unit) {
    try {
        val response = withContext(Dispatchers.IO) {
            executeSignUpUser(context, id)
        }

        val errorData = response.errorBody()?.string()
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let {
                if (it.success) {
                    it.user?.let { user ->
                        Database.saveUser(context, user)
                        OneSignal.login(user.id ?: "NoId")
                    }
                    // When the body has no user, toString gives "null" but the result is still
                    // true.
                    onResult.invoke(true, it.user.toString())
                } else {
                    onResult.invoke(false, "false")
                }
            }
        } else {
            // A missing error body becomes "{}", giving "Unknown error"; a non-JSON body throws
            // and is reported by the catch below.
            val message = JSONObject(errorData ?: "{}").optString("message", "Unknown error")
            onResult.invoke(false, message)
        }
    } catch (e: Exception) {
        onResult.invoke(false, e.message)
        Log.i("LOG232323", "signUpUser: ${e.message}")
    }
}
