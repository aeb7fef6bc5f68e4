/*
 * Reply to verifySubscription, where either field stays null when the JSON omits it.
 */
package com.calnodor.to.imagegen.data

data class verifyPurchaseResponseModel(
    val success: Boolean?,
    val result: UserModel?,
)
