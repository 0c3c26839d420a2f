package models

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * View models live in the activity's store under their class and argument contents, so two screens
 * built with the same arguments (a list and the dialog that changes it) share one view model.
 */
object ViewModelFactory {
    fun <VM : ViewModel> lazyViewModel(owner: Fragment, cls: KClass<VM>, arguments: () -> Bundle): Lazy<VM> =
        lazy(LazyThreadSafetyMode.NONE) { obtainViewModel(owner, cls, arguments()) }
}

/** The view model of [cls] for these arguments, built through its (Bundle) constructor if new. */
fun <VM : ViewModel> obtainViewModel(owner: Fragment, cls: KClass<VM>, arguments: Bundle): VM {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(Bundle::class.java).newInstance(arguments)
    }
    val key = cls.java.name + arguments.keySet().sorted().joinToString(",", "(", ")") { "$it=${arguments.get(it)}" }
    return ViewModelProvider(owner.requireActivity(), factory).get(key, cls.java)
}
