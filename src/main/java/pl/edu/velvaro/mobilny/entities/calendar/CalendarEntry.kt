/*
 * Holds one calendar entry read from JSON, whose snake_case keys map onto the fields. Entries sort
 * by a fixed rank of their type, then by start date, end date and localized name. Equality and
 * hashing look only at id and type, so compareTo returns 0 for any pair that equals() matches.
 */
package pl.edu.velvaro.mobilny.entities.calendar

import localization.localized
import java.io.Serializable

import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.events2.EventData

import com.fasterxml.jackson.annotation.JsonProperty


data class CalendarEntry(
    val id: String?=null,
    val name: LangDict?=null,
    val description: LangDict?=null,
    @JsonProperty("type")
    val entryType: String?=null,
    @JsonProperty("start_date")
    val startDate: String?=null,
    @JsonProperty("end_date")
    val endDate: String?=null,
    @JsonProperty("is_day_off")
    val isDayOff: Boolean=false,
    val displayHours: Boolean=false,
    val customEventData: EventData?=null
) : Serializable, Comparable<CalendarEntry> {
    // lower values are sorted first
    private fun entryTypeOrder(): Int {
        // Any other type, null included, gets 130 and sorts after every listed type.
        return when (entryType) {
            "user_event" -> 80
            "academic_year" -> 70
            "links_edit" -> 60
            "registration", "token_registration" -> 55
            "exam_session" -> 50
            "break" -> 40
            "easter", "christmas" -> 35
            "holidays" -> 30
            "rector", "dean" -> 20
            "public_holidays" -> 10

            else -> 130
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CalendarEntry) {
            return false
        }
        // Dates, names and flags are ignored, and two entries whose id and type are both null
        // count as equal.
        if (this.id == other.id && this.entryType == other.entryType) {
            return true
        }

        return false
    }

    /**
     * Hashes the same two fields that equals() reads, so equal entries share a hash code in sets
     * and maps.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (this.id?.hashCode() ?: 0)
        result = 31 * result + (this.entryType?.hashCode() ?: 0)
        return result
    }

    override fun compareTo(other: CalendarEntry): Int {
        if (this.equals(other)) return 0
        // For example "holidays" (30) against "break" (40) gives -10, which places holidays first.
        val diff = this.entryTypeOrder() - other.entryTypeOrder()
        if (diff != 0) return diff

        // dates are compared only when both entries have them
        val otherStartDate = other.startDate
        // Date strings compare character by character, and a null on either side makes this step a
        // tie.
        val startDate = if (this.startDate != null && otherStartDate != null) this.startDate.compareTo(otherStartDate) else 0
        if (startDate != 0) return startDate

        val otherEndDate = other.endDate
        val endDate = if (this.endDate != null && otherEndDate != null) this.endDate.compareTo(otherEndDate) else 0
        if (endDate != 0) return endDate

        return this.name.localized().compareTo(other.name.localized())
    }
}
