package app.changelog

import text.StringUtils

object ChangelogItemFormatter : ((ChangelogItem) -> String) {

    override fun invoke(item: ChangelogItem): String {
        // Example: text "Foo" gives "● Foo\n\n", so joined items are separated by a blank line.
        return "● " + (StringUtils.localize(item.description) + "\n\n")
    }

}
