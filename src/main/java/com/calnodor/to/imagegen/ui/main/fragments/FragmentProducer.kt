/*
 * A function object that returns the fragment it was built with on every call.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
