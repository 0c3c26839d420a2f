/*
 * A two-String callback that ignores both arguments and does nothing.
 */
package app.meetings.participants

object NoOpStringPairAction : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
    }
}
