package models

/** Models of one kind kept by key (e.g. one per meeting id). */
open class CollectionCache<K, M> {
    private val models = HashMap<K, M>()

    fun get(key: K): M? = models[key]

    fun put(key: K, model: M) {
        models[key] = model
    }
}
