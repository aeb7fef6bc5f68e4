/*
 * Same steps as finishing: clear the generating flag first, then call checkBtnEnable so it reads
 * the new state.
 */
package com.calnodor.to.imagegen.ui.main.fragments

internal fun ChatToImageFragment.markGenerationStopped() {
    isGenerating = false
    checkBtnEnable()
}
