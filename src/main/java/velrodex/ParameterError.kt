package velrodex

import b2.MeetingParticipantsAdapter
import b2.SourceContext
import b2.TypeInfo
import kotlin.reflect.KParameter
import s1.MeetingDatesSaveCoroutine

/*
 * Error that keeps a reference to the parameter it concerns.
 */

class ParameterError : ReflectionError
{
    companion object
    {
        const val CODE = 0
    }

    // Holds a KParameter from the first constructor, or any value from the second.
    @JvmField
    var parameter : Any? = null

    constructor(parameter : KParameter, coroutine : MeetingDatesSaveCoroutine?, message : String)
          : super(coroutine, message, null as MeetingParticipantsAdapter?)
    {
        this.parameter = parameter
    }

    constructor(coroutine : MeetingDatesSaveCoroutine?, message : String?, parameter : Any?, cause : Class<*>?)
          : super(coroutine, message, cause)
    {
        this.parameter = parameter
    }

    // Leaves parameter null; extra is not stored anywhere.
    constructor(source : SourceContext, message : String?, extra : TypeInfo?)
          : super(source.coroutine, message, null as MeetingParticipantsAdapter?)
}
