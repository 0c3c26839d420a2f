/*
 * Extends the shared list adapter with one extra row type: view type 2 creates a
 * ProgrammeRegistrationView wired to the sign-on, sign-off and programme-select callbacks, and
 * binding passes it the CourseRegistrationDetails and an optional Programme list taken from the
 * row's Bundle. Every other view type and holder falls through to GenericListAdapter, and the row
 * click hands the whole Bundle to onItemClick.
 */
package app.registration.adapters

import androidx.transition.ChangeBounds
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import pl.edu.velvaro.mobilny.entities.progs.Programme
import pl.edu.velvaro.mobilny.entities.registrations.CourseRegistrationDetails
import views.ProgrammeRegistrationView

open class RegistrationRoundAdapter(
        values: List<ListItem>,
        onItemClick: (Bundle) -> Unit,
        val signOnClickHandler: (Bundle) -> Unit,
        val signOffClickHandler: (Bundle) -> Unit,
        val programmeSelectHandler: (Bundle) -> Unit
) : GenericListAdapter(values, onItemClick) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RoundViewHolder -> {
                // Throws ClassCastException if the item at a RoundViewHolder position is not a
                // GenericListItemContent.
                val item = items[position] as GenericListItemContent
                // Non-null cast: a missing or null course entry throws, unlike the programmes
                // entry on the next line.
                val course = item.arguments.getSerializable("COURSES_FRAGMENT_REGISTRATION_ROUND_COURSE") as CourseRegistrationDetails
                // Safe cast, so an absent or non-list value gives null programmes; list elements
                // are not checked at runtime, so they are taken as Programme without verification.
                val programmes = item.arguments.getSerializable("COURSES_FRAGMENT_PROGRAMMES") as? List<Programme>

                val view = holder.registrationView
                view.setData(course, programmes)
                // Reset on every bind so a recycled view reports the Bundle of its current row,
                // not an earlier one.
                view.setOnClickListener { onItemClick(item.arguments) }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // view type of a registration row
            2 -> {
                // Requires the RecyclerView's context to be a FragmentActivity; any other context
                // throws ClassCastException here.
                val view = ProgrammeRegistrationView(parent.context as FragmentActivity)
                // All three handlers are attached once per created view, not on each bind.
                view.setOnSignOnClickHandler(signOnClickHandler)
                view.setOnSignOffClickHandler(signOffClickHandler)
                view.setSelectProgrammeHandler(programmeSelectHandler)

                val transition = TransitionSet().apply {
                    addTransition(ChangeBounds())
                    setDuration(500)
                    setInterpolator(FastOutLinearInInterpolator())
                }
                // Animates the view's next bounds change over 500 ms with a fast-out, linear-in
                // curve.
                TransitionManager.beginDelayedTransition(view, transition)
                RoundViewHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    class RoundViewHolder(val registrationView: ProgrammeRegistrationView)
        : RecyclerView.ViewHolder(registrationView)
}
