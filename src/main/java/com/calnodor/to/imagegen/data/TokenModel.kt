package com.calnodor.to.imagegen.data

/**
 * The access token the backend hands out with the user; Database keeps only its string.
 */
data class TokenModel(
    val token: String
)
