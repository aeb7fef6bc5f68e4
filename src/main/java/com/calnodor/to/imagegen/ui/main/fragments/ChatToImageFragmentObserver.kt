/*
 * Adapts a plain Kotlin function to a LiveData Observer and forwards each changed value to it.
 * Implementing FunctionAdapter exposes the wrapped function, so equality and hashing compare that
 * function rather than adapter identity.
 */
package com.calnodor.to.imagegen.ui.main.fragments

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ChatToImageFragmentObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Equal only to other observer adapters that wrap the same function.
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashing the same delegate that equals compares keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
