/*
 * Holds a list of credit transaction records under one data field.
 */
package com.calnodor.to.imagegen.data

data class CreditHistoryResponseModel(val data: List<CreditHistoryModel>)
