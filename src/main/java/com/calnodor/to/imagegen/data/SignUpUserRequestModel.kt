package com.calnodor.to.imagegen.data

/**
 * Sign-up body: the device id (Settings.Secure.ANDROID_ID) names the account.
 */
data class SignUpUserRequestModel(
    val deviceId: String
)
