/*
 * Lists units as UnitView cards in a RecyclerView and shows selection by color. Each content row's
 * Bundle carries a serialized UnitModel, which is mapped to a ListItemUnit preview, and an
 * IS_SELECTED flag that picks the accent or normal theme colors. Clicks only forward the Bundle to
 * onItemClick. The adapter never changes IS_SELECTED itself, so the caller must update the items
 * and rebind to change the highlight.
 */
package ui.adapters

import localization.localized
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.ThemeUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.search.items.ListItemUnit
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.search.views.UnitView
import units.UnitModel
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

open class UnitListAdapter(
        values: List<ListItem>,
        private val context: Context,
        onItemClick: (Bundle) -> Unit
) : GenericListAdapter(values, onItemClick) {

    class UnitViewHolder(val unitView: UnitView) : RecyclerView.ViewHolder(unitView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UnitViewHolder -> {
                val itemContent = items[position] as GenericListItemContent
                // The "UNIT" argument must be a UnitModel; a missing or other value makes this
                // cast throw.
                val unit = itemContent.arguments.getSerializable(
                        "UNIT"
                ) as UnitModel
                // A null name or street becomes an empty string, the postal code getter gets an
                // empty default, no street number is passed, and the view is bound in preview mode
                // with a null second argument.
                holder.unitView.bind(
                        ListItemUnit(
                                title = unit.name ?: "",
                                municipality = unit.municipality.localized(),
                                postalCode = unit.getPostalCode(""),
                                street = unit.getStreet() ?: "",
                                streetNumber = null
                        ),
                        null,
                        isPreviewMode = true
                )
                holder.unitView.setOnClickListener {
                    onItemClick(itemContent.arguments)
                }

                // A missing IS_SELECTED reads as false, so such rows get the normal card colors.
                val isSelected = itemContent.arguments.getBoolean(
                        "IS_SELECTED",
                        false
                )
                if (isSelected) {
                    holder.unitView.setCardBackgroundColor(
                            ThemeUtils.getThemeAttrColor(context, R.attr.blueAccent)
                    )
                    holder.unitView.setTextColor(
                            ThemeUtils.getThemeAttrColor(context, R.attr.textColorReverse)
                    )
                } else {
                    // Both branches set background and text color, so a recycled view never keeps
                    // the previous row's highlight.
                    holder.unitView.setCardBackgroundColor(
                            ThemeUtils.getThemeAttrColor(context, R.attr.cardBackground)
                    )
                    holder.unitView.setTextColor(
                            ThemeUtils.getThemeAttrColor(context, R.attr.textColor)
                    )
                }
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Content rows get an animated unit view
            2 -> {
                // The parent's context must be a FragmentActivity or this cast throws, so the list
                // must be hosted with an activity context rather than a wrapped one.
                val activity = parent.context as FragmentActivity
                val unitView = UnitView(activity, null, 0)
                unitView.layoutParams = createLayoutParams()
                val transition = TransitionSet().apply {
                    addTransition(ChangeBounds())
                    setDuration(500)
                    setInterpolator(FastOutLinearInInterpolator())
                }
                // Starts a 500 ms ChangeBounds transition on the new view, set up the same way as
                // in UmailHistoryAdapter, so its bounds changes animate.
                TransitionManager.beginDelayedTransition(unitView, transition)
                UnitViewHolder(unitView)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
