/*
 * Clears the generating flag, then calls checkBtnEnable so it sees the cleared flag.
 */
package com.calnodor.to.imagegen.ui.main.fragments

internal fun ChatToImageFragment.markGenerationFinished() {
    isGenerating = false
    checkBtnEnable()
}
