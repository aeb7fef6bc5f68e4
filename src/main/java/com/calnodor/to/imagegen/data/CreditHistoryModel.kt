/*
 * Holds one credit transaction record, with the credit counts before and after it.
 */
package com.calnodor.to.imagegen.data

data class CreditHistoryModel(
    val id: String,
    val userId: String,
    val transactionType: String,
    val reason: String,
    val newCredits: Int,
    val amount: Int,
    val previousCredits: Int,
    val createdAt: String,
)
