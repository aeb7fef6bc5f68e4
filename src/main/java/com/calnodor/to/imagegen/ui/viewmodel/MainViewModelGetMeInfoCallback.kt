/*
 * Handles the reply to a current-user request as a Retrofit Callback and reports through onResult.
 * When the body's success flag is true, the user, if present, is saved to Database before onResult
 * receives true and the user's string form. Every other path reports false.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context
import com.calnodor.to.imagegen.data.MeResponseModel
import com.calnodor.to.imagegen.data.local.Database
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModelGetMeInfoCallback(
    private val onResult: (success: Boolean, string: String?) -> Unit,
    private val context: Context
) : Callback<MeResponseModel?> {
    override fun onResponse(
        call: Call<MeResponseModel?>,
        response: Response<MeResponseModel?>
    ) {
        response.errorBody()?.string()
        // 401 and other error codes give a null message; a false success flag gives the string
        // "false" instead.
        if (response.code() == 401) {
            onResult.invoke(false, null)
        } else {
            if (response.body() == null) {
                onResult.invoke(false, null)
            } else {
                response.body()?.let {
                    if (it.success) {
                        it.user?.let { data ->
                            Database.saveUser(
                                context,
                                data
                            )
                        }
                        // Calling toString on a null user yields the text null, so success can
                        // arrive with that string and with nothing saved.
                        onResult.invoke(true, it.user.toString())
                    } else {
                        onResult.invoke(false, "false")
                    }
                }
            }

        }
    }

    /**
     * Network or conversion failures get the same null message as a 401.
     */
    override fun onFailure(call: Call<MeResponseModel?>, t: Throwable) {
        onResult.invoke(false, null)
    }

}
