package storage

/** Process-wide store of caches, each under its own key. */
object CacheStore {
    private val entries = HashMap<String, Any?>()

    operator fun get(key: String): Any? = synchronized(entries) { entries[key] }

    operator fun set(key: String, value: Any?) = synchronized(entries) { entries[key] = value }
}
