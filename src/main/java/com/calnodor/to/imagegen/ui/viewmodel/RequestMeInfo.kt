package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.api.getRetrofit

fun requestMeInfo(context: Context, onResponse: (Boolean, String?) -> Unit) {
    val api = getRetrofit(context)
    // Returns at once; onResponse is called later from MainViewModelGetMeInfoCallback once the call completes or
    // fails.
    api.getMeInfo("1.0.0", "android").enqueue(MainViewModelGetMeInfoCallback(onResponse, context))
}
