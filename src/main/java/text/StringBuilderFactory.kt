package text

object StringBuilderFactory {
    fun create(start: String) = StringBuilder(start)
}
