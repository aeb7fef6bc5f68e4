/*
 * Returns the host activity's default ViewModel factory; requireActivity throws if the fragment is
 * not attached when this runs.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
