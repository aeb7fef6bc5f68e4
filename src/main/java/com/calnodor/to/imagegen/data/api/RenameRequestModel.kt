/*
 * Holds the single new chat name for a rename request.
 */
package com.calnodor.to.imagegen.data.api

data class RenameRequestModel(
    val chatName: String
)
