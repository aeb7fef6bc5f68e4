/*
 * Pairs a success flag with a user that may be null.
 */
package com.calnodor.to.imagegen.data

data class MeResponseModel(
    val success: Boolean,
    val user: UserModel?
)
