/*
 * Carries only a boolean success flag as an immutable value.
 */
package com.calnodor.to.imagegen.data

data class RedeemCodeResponseModel(
    val success: Boolean
)
