/*
 * Wraps a single redeem code string as an immutable value.
 */
package com.calnodor.to.imagegen.data

data class RedeemCodeRequestModel(
    val redeemCode: String
)
