/*
 * Supplies creation extras for a fragment's ViewModel, using the caller's producer when it returns
 * non-null and otherwise the host activity's defaults.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
}
