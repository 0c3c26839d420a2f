/*
 * Keeps loaded models in a keyed collection cache inside CacheStore under cacheStoreKey. Each view
 * model reads and writes only the entry under its own getCacheKey() value, so instances with
 * different keys share one cache.
 */
package pl.edu.velvaro.mobilny.base

import android.os.Bundle
import models.CollectionCache
import model.TimestampedModel
import kotlin.reflect.KClass
import storage.CacheStore

abstract class GenericCollectionCachedViewModel<K : Any?, M : TimestampedModel,
        C : CollectionCache<K, M>>(arguments: Bundle,
                                   private val cacheClass: KClass<C>) :
        UsosViewModel<M>(arguments) {

    final override val cacheEnabled: Boolean = true

    abstract fun getCacheKey(): K

    final override fun getCachedModel(): M? =
            (CacheStore[cacheStoreKey] as C?)?.get(getCacheKey())

    final override fun cacheModel(model: M) {
        // When the store has no cache yet, a new one is built by reflection, so the cache class
        // needs a public no-argument constructor.
        val cache = (CacheStore[cacheStoreKey] as C?) ?: cacheClass.java.newInstance()

        cache.put(getCacheKey(), model)
        CacheStore[cacheStoreKey] = cache
    }
}
