/*
 * Lets a list screen load its model in its own suspend loadUsers: onCreate hands a reference to
 * loadUsers to the generic LoadViewModel as its loader, and that view model's load calls it. The
 * loader must be set before any load runs, since load throws a NullPointerException while it is
 * still null.
 */
package pl.edu.velvaro.mobilny.fragmentbase

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.widget.SearchView
import kotlin.reflect.KClass
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.base.UsosViewModel

/** A list screen that loads its model itself ([loadUsers]) instead of in its own view model class. */
@Suppress("UNCHECKED_CAST")
abstract class FragmentBaseList<M : TimestampedModel> :
    UsosListFragment<FragmentBaseList.LoadViewModel<M>, M, Any?>(LoadViewModel::class as KClass<LoadViewModel<M>>) {
    /** The toolbar's search view, once the options menu is built. */
    lateinit var searchView: SearchView

    abstract suspend fun loadUsers(): M

    open fun getErrorResId(): Int = R.string.message_response_error

    fun setToolbarColor(color: Int) {
        (activity as? MainActivity)?.binding?.toolbar?.setBackgroundColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each creation, so the loader points at this fragment instance's loadUsers.
        viewModel.loader = ::loadUsers
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // When the menu has no search item, searchView stays uninitialized and reading it throws.
        super.onCreateOptionsMenu(menu, inflater)
        (menu.findItem(R.id.action_search)?.actionView as? SearchView)?.let { searchView = it }
    }

    class LoadViewModel<M : TimestampedModel>(arguments: Bundle) : UsosViewModel<M>(arguments) {
        var loader: (suspend () -> M)? = null

        override suspend fun load(): M = loader!!()
    }
}
