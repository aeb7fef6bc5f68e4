/*
 * Holds one user's account fields; Gson reads the hasActiveSubscription key into hasSubscription,
 * and Kotlin callers may omit token and hasSubscription.
 */
package com.calnodor.to.imagegen.data

import com.google.gson.annotations.SerializedName

data class UserModel(
    val username: String?,
    val role: String?,
    val id: String?,
    val token: TokenModel? = null,
    val totalCredits: Int,
    @SerializedName("hasActiveSubscription") val hasSubscription: Boolean = false
)
