package com.calnodor.to.imagegen.data.api

import android.content.Context

import com.calnodor.to.imagegen.data.local.Database

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the stored token on every request as a bearer token; before sign-up there is none, and the
 * request goes out without it.
 */
class MyInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = Database.getToken(context)
        val request = chain.request().newBuilder()
        if (token.isNotEmpty()) {
            request.header("Authorization", "Bearer $token")
        }
        return chain.proceed(request.build())
    }
}
