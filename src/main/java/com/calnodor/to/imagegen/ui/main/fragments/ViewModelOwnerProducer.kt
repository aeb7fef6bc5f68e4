/*
 * Casts the producer's result to ViewModelStoreOwner; null or any other type throws at the cast.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
