package util

/** Builds the "expected <class>, found <class> (<value>" part of a type warning. */
object ErrorMessageBuilder {
    fun appendExpectedAndFound(expected: Class<*>, sb: StringBuilder, separator: String, found: Any, open: String, value: Any) {
        sb.append(expected.name).append(separator).append(found.javaClass.name).append(open).append(value)
    }
}
