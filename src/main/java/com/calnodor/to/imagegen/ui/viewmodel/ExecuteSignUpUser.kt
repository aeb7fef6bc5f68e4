/*
 * Sends a blocking sign-up request for the given id and returns the raw Retrofit response.
 */
package com.calnodor.to.imagegen.ui.viewmodel

import android.content.Context

import com.calnodor.to.imagegen.data.SignUpUserRequestModel
import com.calnodor.to.imagegen.data.UserResponseModel
import com.calnodor.to.imagegen.data.api.getRetrofit

import retrofit2.Response

/**
 * A null id throws NullPointerException before any request is made.
 */
fun executeSignUpUser(context: Context, id: String?): Response<UserResponseModel> =
    getRetrofit(context).signUpUser(SignUpUserRequestModel(id!!)).execute()
