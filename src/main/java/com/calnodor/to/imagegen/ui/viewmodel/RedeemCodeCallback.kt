/*
 * Reduces a redeem-code reply to one boolean passed to onResult.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import com.calnodor.to.imagegen.data.RedeemCodeResponseModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemCodeCallback(private val onResult: (Boolean) -> Unit) : Callback<RedeemCodeResponseModel> {
    override fun onResponse(
        call: Call<RedeemCodeResponseModel>,
        response: Response<RedeemCodeResponseModel>
    ) {
        // Retrofit sets an error body only on non-2xx replies, so any 2xx counts as success;
        // reading the error body also consumes it.
        if (response.errorBody()?.string() != null) {
            onResult.invoke(false)
        } else {
            onResult.invoke(true)
        }
    }

    override fun onFailure(call: Call<RedeemCodeResponseModel>, t: Throwable) {
        onResult.invoke(false)
    }
}
