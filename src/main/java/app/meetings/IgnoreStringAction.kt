/*
 * String callback that discards its argument and does nothing.
 */
package app.meetings

object IgnoreStringAction : Function1<String, Unit> {
    override fun invoke(text: String) {}
}
