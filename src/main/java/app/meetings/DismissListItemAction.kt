/*
 * List item callback that does nothing with the item it receives.
 */
package app.meetings

import adapters.GenericListItemContent

object DismissListItemAction : (GenericListItemContent) -> Unit {
    override fun invoke(item: GenericListItemContent) {}
}
