/*
 * Holds the purchase token and product id that verifySubscription sends as its JSON body.
 */
package com.calnodor.to.imagegen.data

data class VerifyPurchaseModel(
    val purchaseToken: String,
    val productId:String,
)
