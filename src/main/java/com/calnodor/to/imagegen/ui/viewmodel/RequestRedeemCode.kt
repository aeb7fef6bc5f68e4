/*
 * Queues a redeem request for the code and returns at once; onResult later gets true or false from
 * RedeemCodeCallback.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.RedeemCodeRequestModel
import com.calnodor.to.imagegen.data.api.getRetrofit

fun requestRedeemCode(context: Context, code: String, onResult: (Boolean) -> Unit) {
    val api = getRetrofit(context)
    api.redeemCode(RedeemCodeRequestModel(code)).enqueue(RedeemCodeCallback(onResult))
}
