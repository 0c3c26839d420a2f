package pl.edu.velvaro.mobilny.entities

import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * One field of an API entity, read through `val x by apiX`. [EMPTY] stands for a field that was not
 * requested (its JSON key was absent); reading it throws, naming the field. A field that arrived as
 * JSON null holds null and reads as null, whatever the declared type.
 */
class ApiField<out T> private constructor(private val present: Boolean, private val value: Any?) : Serializable {
    constructor(value: T) : this(true, value)

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        if (present) value as T else throw IllegalStateException("API field '${property.name}' was not requested")

    override fun equals(other: Any?) = other is ApiField<*> && other.present == present && other.value == value
    override fun hashCode() = if (present) 31 + value.hashCode() else 0
    override fun toString() = if (present) value.toString() else "EMPTY"

    companion object {
        @JvmField
        val EMPTY: ApiField<Nothing> = ApiField(false, null)
    }
}
