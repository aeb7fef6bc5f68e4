/*
 * Pairs a success flag with the user, which may be null.
 */
package com.calnodor.to.imagegen.data

data class UserResponseModel(
    val success: Boolean,
    val user: UserModel?
)
