package pl.edu.velvaro.mobilny.entities

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.jacksonMapperBuilder
import com.fasterxml.jackson.module.kotlin.readValue

/**
 * The Jackson mapper for the API's JSON. An absent key takes the constructor default (ApiField.EMPTY,
 * null), JSON null in an ApiField gives ApiField(null), unknown keys are ignored and unknown enum
 * values read as null. Getters are not looked at: entities are only read, through their constructors.
 */
object ApiJson {
    @JvmField
    val mapper: ObjectMapper = jacksonMapperBuilder()
        .addModule(SimpleModule().addDeserializer(ApiField::class.java, ApiFieldDeserializer()))
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL)
        .visibility(PropertyAccessor.GETTER, Visibility.NONE)
        .visibility(PropertyAccessor.IS_GETTER, Visibility.NONE)
        .build()

    inline fun <reified T> parse(json: String): T = mapper.readValue(json)
}

/** Reads an ApiField<T> by reading T with the deserializer for the field's declared type. */
private class ApiFieldDeserializer(private val inner: JsonDeserializer<*>? = null) :
    JsonDeserializer<ApiField<*>>(), ContextualDeserializer {
    override fun createContextual(ctxt: DeserializationContext, property: BeanProperty?): JsonDeserializer<*> =
        ApiFieldDeserializer(ctxt.findContextualValueDeserializer(ctxt.contextualType.containedType(0), property))

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext) = ApiField(inner!!.deserialize(p, ctxt))
    override fun getNullValue(ctxt: DeserializationContext) = ApiField(null)
}
