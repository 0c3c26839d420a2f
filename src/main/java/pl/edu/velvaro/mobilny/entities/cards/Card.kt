/*
 * Holds a card read from JSON, with each field wrapped in an ApiField that the public read-only
 * properties delegate to. isNotExpired compares the expiration date string with today's date
 * rendered by format().
 */
package pl.edu.velvaro.mobilny.entities.cards

import dates.format

import java.io.Serializable
import java.util.Date

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.users.User

import com.fasterxml.jackson.annotation.JsonProperty

data class Card(
        @JsonProperty("id")
        private val apiId: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("user")
        private val apiUser: ApiField<User> = ApiField.EMPTY,
        @JsonProperty("contact_chip_uid")
        private val apiContactChipUid: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("contactless_chip_uid")
        private val apiContactlessChipUid: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("barcode_number")
        private val apiBarcodeNumber: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("type")
        private val apiType: ApiField<CardType> = ApiField.EMPTY,
        @JsonProperty("expiration_date")
        private val apiExpirationDate: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("date_of_issue")
        private val apiIssueDate: ApiField<String> = ApiField.EMPTY
) : Serializable {
    /**
     * Each property gets its value from the getValue of the matching ApiField delegate.
     */
    val id                  by apiId
    val user                by apiUser
    val contactChipUid      by apiContactChipUid
    val contactlessChipUid  by apiContactlessChipUid
    val barcodeNumber       by apiBarcodeNumber
    val type                by apiType
    val expirationDate      by apiExpirationDate
    val issueDate           by apiIssueDate

    fun isNotExpired(): Boolean {
        val today = format(Date())
        // Strings compare lexicographically, so this holds only if format() produces the same
        // sortable layout as the API. Because of >=, a card that expires today still counts as
        // valid.
        return expirationDate >= today
    }
}
