/*
 * Renders selectable group rows in a RecyclerView, toggles their membership in a caller-owned list
 * on click, and restyles each card from that list. Binding reads flags and text from each item's
 * argument Bundle and can prefix a term id to both the visible and the spoken description. It then
 * picks colors, check icon and accessibility text from whether the item is currently in
 * selectedItems. Rows that are not ContentHolder fall through to GenericListAdapter.
 */
package ui.adapters

import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.ThemeUtils
import androidx.recyclerview.widget.RecyclerView
import pl.edu.po.mobilny.R

class UmailGroupAdapter(
        private val context: Context,
        private val showTermIds: Boolean,
        private val stableIds: Boolean,
        private val selectable: Boolean,
        items: List<ListItem>,
        private val selectedItems: MutableList<GenericListItemContent>,
        onItemClick: (Bundle) -> Unit
) : GenericListAdapter(items, onItemClick) {

    /**
     * When stableIds is false every row reports -1, the value RecyclerView uses as NO_ID, so ids
     * are not stable; otherwise the base adapter's id is used.
     */
    override fun getItemId(position: Int): Long {
        return if (stableIds) {
            return super.getItemId(position)
        } else {
            -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentHolder -> {
                val itemContent = items[position] as GenericListItemContent
                // A missing UMAIL_IS_CUSTOM reads as false and a missing UMAIL_TERM_ID as null,
                // and a null id suppresses the term prefix below.
                val isCustom = itemContent.arguments.getBoolean("UMAIL_IS_CUSTOM")
                val termId = itemContent.arguments.getString("UMAIL_TERM_ID")
                // Spoken text falls back to the visible description when the Bundle has no
                // UMAIL_ACCESSIBILITY value.
                val description = itemContent.arguments.getString(
                        "UMAIL_ACCESSIBILITY", itemContent.description
                )

                // The term id is shown only for non-custom items with a non-empty id, and only
                // when the adapter was built with showTermIds; e.g. id "T1" and description "Group
                // A" give "T1, Group A", and the same prefix goes onto the accessibility text.
                val showTermInfo = !isCustom && !termId.isNullOrEmpty() && showTermIds
                val finalDescription: String =
                        if (showTermInfo) {
                            TextUtils.join(", ", listOf(termId, itemContent.description))
                        } else {
                            itemContent.description
                        }
                val finalAccessibility: String =
                        if (showTermInfo) {
                            TextUtils.join(", ", listOf(termId, description))
                        } else {
                            description
                        }

                holder.contentView.apply {
                    setTitle(itemContent.title)
                    setDescription(finalDescription)
                    setTextBubble(null)
                    setIconDrawable(R.drawable.ic_check_white_48dp)
                    setIconDrawableColor(ThemeUtils.getThemeAttrColor(this@UmailGroupAdapter.context, R.attr.textColorReverse))
                    // A click toggles the item in the shared selectedItems list, which the caller
                    // also sees, then rebinds only this row so the colors below refresh; when
                    // selectable is false the click does nothing.
                    setOnClickListener {
                        if (selectable) {
                            // contains and remove rely on GenericListItemContent equality, so an
                            // equal but distinct instance counts as selected.
                            if (selectedItems.contains(itemContent)) {
                                selectedItems.remove(itemContent)
                            } else {
                                selectedItems.add(itemContent)
                            }
                            notifyItemChanged(position)
                            onItemClick(itemContent.arguments)
                        }
                    }

                    // Selected rows get the accent card, reversed text and a visible check icon;
                    // their content description wraps "title, accessibility text" in the
                    // selected-state string resource.
                    if (selectedItems.contains(itemContent)) {
                        val cardBackgroundColor = ThemeUtils.getThemeAttrColor(this@UmailGroupAdapter.context, R.attr.blueAccent)
                        binding.card.setCardBackgroundColor(cardBackgroundColor)
                        setTextColor(ThemeUtils.getThemeAttrColor(this@UmailGroupAdapter.context, R.attr.textColorReverse))
                        val accessibility = this@UmailGroupAdapter.context.getString(
                                R.string.fragment_umail_group_selected_access,
                                TextUtils.join(
                                        ", ",
                                        arrayOf<String>(
                                                itemContent.title,
                                                finalAccessibility
                                        )
                                )
                        )
                        binding.container.contentDescription = accessibility
                        setIconVisible(true)
                    } else {
                        // Unselected rows reset every property changed in the selected branch,
                        // which is needed because recycled views keep the previous row's styling.
                        val cardBackgroundColor = ThemeUtils.getThemeAttrColor(this@UmailGroupAdapter.context, R.attr.cardBackground)
                        binding.card.setCardBackgroundColor(cardBackgroundColor)
                        setTextColor(ThemeUtils.getThemeAttrColor(this@UmailGroupAdapter.context, R.attr.textColor))
                        val accessibility = this@UmailGroupAdapter.context.getString(
                                R.string.fragment_umail_group_unselected_access,
                                TextUtils.join(
                                        ", ",
                                        arrayOf<String>(
                                                itemContent.title,
                                                finalAccessibility
                                        )
                                )
                        )
                        binding.container.contentDescription = accessibility
                        setIconVisible(false)
                    }
                }
            }
            else -> {
                // Other holder types keep the base adapter's binding.
                super.onBindViewHolder(holder, position)
            }
        }
    }
}
