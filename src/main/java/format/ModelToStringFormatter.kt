package format

/** Ends a model's toString: the last value and the closing text. */
object ModelToStringFormatter {
    fun format(builder: StringBuilder, value: Long, end: String): String = builder.append(value).append(end).toString()
}
