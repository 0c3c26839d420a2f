/*
 * Jackson mismatched-input exception with an extra parameter field; each constructor forwards
 * parser and message to MismatchedInputException, and two of them also store the parameter.
 */
package velrodex

import com.fasterxml.jackson.core.JsonLocation
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import kotlin.reflect.KParameter

/*
 * Error that keeps a reference to the parameter it concerns.
 */

class ParameterError : MismatchedInputException
{
    companion object
    {
        const val CODE = 0
    }

    // Holds a KParameter or any other object, exposed as a plain mutable JVM field.
    @JvmField
    var parameter : Any? = null

    // Passes a null location to the superclass and keeps the KParameter.
    constructor(parameter : KParameter, parser : JsonParser?, message : String)
          : super(parser, message, null as JsonLocation?)
    {
        this.parameter = parameter
    }

    // The Class argument goes to the superclass constructor that takes a target type.
    constructor(parser : JsonParser?, message : String?, parameter : Any?, cause : Class<*>?)
          : super(parser, message, cause)
    {
        this.parameter = parameter
    }

    // Takes the parser from the context; parameter is left null here.
    constructor(source : DeserializationContext, message : String?, extra : JavaType?)
          : super(source.parser, message, null as JsonLocation?)
}
