/*
 * Feeds ViewPager2 pages from factory lambdas: the page count is the list size, and each position
 * invokes its lambda to build a new fragment.
 */
package ui.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerFragmentAdapter(
        parent: Fragment,
        private val creators: List<() -> Fragment>
) : FragmentStateAdapter(parent) {

    override fun getItemCount(): Int {
        return creators.size
    }

    override fun createFragment(position: Int): Fragment {
        return creators[position].invoke()
    }
}
