package q

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/** A Boolean property that hands every new value to [onSet]. */
object DelegateFactory {
    fun create(onSet: (Boolean) -> Unit, initial: Boolean = true): ReadWriteProperty<Any?, Boolean> =
        Delegates.observable(initial) { _, _, value -> onSet(value) }
}
