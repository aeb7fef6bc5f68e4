@file:JvmName("ApiServiceKt")

package com.calnodor.to.imagegen.data.api

import android.content.Context
import android.content.pm.ApplicationInfo

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each call builds a new client and a new service instance.
 */
fun getRetrofit(context: Context): ApiService {
    // Bodies and headers carry the token, purchase tokens and redeem codes, so only a debuggable
    // build logs them.
    val interceptor = HttpLoggingInterceptor().apply {
        level = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
    }
    // Interceptors run in the order added, so the logger sees each request as MyInterceptor leaves
    // it. Each timeout limits one phase, not the whole call.
    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(MyInterceptor(context))
        .addInterceptor(interceptor)
        .writeTimeout(100, TimeUnit.SECONDS)
        .readTimeout(100, TimeUnit.SECONDS)
        .connectTimeout(100, TimeUnit.SECONDS)
        .build()

    // Retrofit rejects a base URL that does not end in "/". The system property "imagegen.baseUrl"
    // points the app at another server, such as the backend stand-in on this machine.
    val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("imagegen.baseUrl", "https://backend.example/api/"))
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()
    return retrofit.create(ApiService::class.java)
}
