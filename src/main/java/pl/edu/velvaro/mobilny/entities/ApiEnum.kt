package pl.edu.velvaro.mobilny.entities

import com.fasterxml.jackson.annotation.JsonProperty

/** An enum sent to the API: [apiValue] is the constant's JSON name (its `@JsonProperty` value). */
interface ApiEnum<E> {
    val apiValue: String
        get() = (this as Enum<*>).let {
            it.declaringJavaClass.getField(it.name).getAnnotation(JsonProperty::class.java)?.value ?: it.name.lowercase()
        }
}
