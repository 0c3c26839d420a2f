/*
 * Predicate that keeps a meeting when its term's id equals the id of the term given at
 * construction.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class TermFilter(private val term: Term) : (Meeting) -> Boolean {
    override fun invoke(meeting: Meeting): Boolean {
        return meeting.term?.id == term.id
    }

}
