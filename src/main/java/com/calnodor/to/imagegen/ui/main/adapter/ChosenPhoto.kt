/*
 * Holds the state of one photo slot: its local uri, remote thumbnail, and flags.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.net.Uri

data class ChosenPhoto(
    val uri: Uri? = null,
    val thumbnailUrl: String? = null,
    val isEmpty: Boolean = true,
    val isUploading: Boolean = false
)
