/*
 * Wraps a Kotlin function as a LiveData Observer that passes each onChanged value straight to it.
 * Equality and hash follow the wrapped function, so two wrappers of the same function compare
 * equal; the other side must also be both an Observer and a FunctionAdapter.
 */
package io.velbetia.gamechanger.versions.shared.activities

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode(): Int = function.hashCode()
}
