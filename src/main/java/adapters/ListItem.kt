package adapters

/** A row of a list; rows with the same [header] share one sticky section header. */
interface ListItem {
    val header: Any? get() = null
    fun key(): Any? = null
    fun payload(): Any? = null
}
