/*
 * Renders one changelog item as a bulleted, localized line followed by a blank line.
 */
package app.changelog

import localization.localized


object ChangelogItemFormatter : ((ChangelogItem) -> String) {

    override fun invoke(item: ChangelogItem): String {
        return "● " + (item.description.localized() + "\n\n")
    }

}
