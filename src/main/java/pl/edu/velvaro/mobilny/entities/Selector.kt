package pl.edu.velvaro.mobilny.entities

import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor

/** An entity's companion, holding one selector per API field. */
interface Selectable<T> {
    /** The fields asked for when a call names none; empty leaves the choice to the server. */
    val default: Selector.RootSelector
        get() = Selector.RootSelector(emptyList())
}

/** One entry of the API's `fields` parameter; [fields] (and toString) renders it, e.g. `room[id|number]`. */
sealed class Selector {
    abstract val fields: String
    final override fun toString() = fields

    /** A field by its JSON name, or an already rendered entry. */
    class SimpleSelector(override val fields: String) : Selector()

    /** Fields joined with `|`: the whole `fields` parameter. */
    class RootSelector(val selectors: List<Selector>) : Selector() {
        override val fields get() = selectors.joinToString("|") { it.fields }
    }

    /** A field holding a plain entity; `invoke` names its sub-fields in the API syntax. */
    class LegacySelector(val name: String) : Selector() {
        override val fields get() = name
        operator fun invoke(sub: List<String>): Selector = SimpleSelector("$name[${sub.joinToString("|")}]")
    }

    /** A field holding ApiField entities; `invoke` picks its sub-fields from their companion [C]. */
    class ComplexSelector<C : Selectable<*>>(val name: String, private val companion: C) : Selector() {
        override val fields get() = name
        operator fun invoke(block: C.() -> List<Selector>): Selector =
            SimpleSelector("$name[${RootSelector(companion.block()).fields}]")
    }
}

/** The JSON name of the primary-constructor parameter [param] of the class owning [p]. */
private fun jsonName(p: KProperty1<*, *>, param: String): String {
    val owner = p.parameters.first().type.classifier as KClass<*>
    return owner.primaryConstructor!!.parameters.first { it.name == param }.findAnnotation<JsonProperty>()?.value ?: param
}

/** Extension forms take the delegated property `x`, whose field is the parameter `apiX`. */
private fun KProperty1<*, *>.apiName() = jsonName(this, "api" + name.replaceFirstChar { it.uppercase() })

fun <T> simpleSelector(p: KProperty1<T, ApiField<*>>) = Selector.SimpleSelector(jsonName(p, p.name))
@JvmName("simpleSelectorOf")
fun <T, V> KProperty1<T, V>.simpleSelector() = Selector.SimpleSelector(apiName())

fun <T> legacySelector(p: KProperty1<T, ApiField<*>>) = Selector.LegacySelector(jsonName(p, p.name))
@JvmName("legacySelectorOf")
fun <T, V> KProperty1<T, V>.legacySelector() = Selector.LegacySelector(apiName())

fun <T, C : Selectable<*>> complexSelector(p: KProperty1<T, ApiField<*>>, companion: C) =
    Selector.ComplexSelector(jsonName(p, p.name), companion)

fun <T, C : Selectable<*>> complexSelectorNullable(p: KProperty1<T, ApiField<*>>, companion: C) = complexSelector(p, companion)
fun <T, C : Selectable<*>> complexSelectorList(p: KProperty1<T, ApiField<List<*>?>>, companion: C) = complexSelector(p, companion)
@JvmName("complexSelectorListOf")
fun <T, V, C : Selectable<*>> KProperty1<T, List<V>>.complexSelectorList(companion: C) =
    Selector.ComplexSelector(apiName(), companion)
