/*
 * Extends the shared list adapter with one extra row type: view type 2 creates a
 * RegistrationItemView wired to the sign-off and pin callbacks, and binding fills it from the
 * CourseRegistrationDetails stored in the row's Bundle. Every other view type and holder falls
 * through to GenericListAdapter.
 */
package app.registration.adapters

import androidx.transition.ChangeBounds
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.os.Bundle
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import pl.edu.velvaro.mobilny.entities.registrations.CourseRegistrationDetails
import views.RegistrationItemView

open class CartRegistrationAdapter(
    values: List<ListItem>,
    onItemClick: (Bundle) -> Unit,
    val onSignOffClick: (Bundle) -> Unit,
    val onPinClick: (Bundle) -> Unit
) :
    GenericListAdapter(values, onItemClick) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CartViewHolder -> {
                // Throws ClassCastException if the item at a CartViewHolder position is not a
                // GenericListItemContent.
                val item: GenericListItemContent =
                    items.get(position) as GenericListItemContent
                // Nullable cast, so a missing entry reaches setItemViewData as null instead of
                // throwing.
                val registration =
                    item.arguments.getSerializable("COURSES_CART_FRAGMENT_REGISTRATION") as CourseRegistrationDetails?
                val view = holder.registrationView
                view.setItemViewData(registration)
                // Reset on every bind so a recycled view reports the Bundle of its current row,
                // not an earlier one.
                view.setOnClickListener { onItemClick.invoke(item.arguments) }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // view type of a registration row
            2 -> {
                val view = RegistrationItemView(parent.context)
                // These handlers are attached once when the view is created, not on each bind.
                view.setOnSignOffButtonHandler(onSignOffClick)
                view.setOnPinClickHandler(onPinClick)
                val transition = TransitionSet().apply {
                    addTransition(ChangeBounds())
                    setDuration(500)
                    setInterpolator(FastOutLinearInInterpolator())
                }
                // Animates the view's next bounds change over 500 ms with a fast-out, linear-in
                // curve.
                TransitionManager.beginDelayedTransition(view, transition)
                CartViewHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    class CartViewHolder(val registrationView: RegistrationItemView) :
            RecyclerView.ViewHolder(registrationView)

}
