package pl.edu.velvaro.mobilny.entities.cards

import dates.format

import java.io.Serializable
import java.util.Date

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.users.User

import r1.w_2

data class Card(
        @w_2("id")
        private val apiId: ApiField<String> = ApiField.EMPTY,
        @w_2("user")
        private val apiUser: ApiField<User> = ApiField.EMPTY,
        @w_2("contact_chip_uid")
        private val apiContactChipUid: ApiField<String> = ApiField.EMPTY,
        @w_2("contactless_chip_uid")
        private val apiContactlessChipUid: ApiField<String> = ApiField.EMPTY,
        @w_2("barcode_number")
        private val apiBarcodeNumber: ApiField<String> = ApiField.EMPTY,
        @w_2("type")
        private val apiType: ApiField<CardType> = ApiField.EMPTY,
        @w_2("expiration_date")
        private val apiExpirationDate: ApiField<String> = ApiField.EMPTY,
        @w_2("date_of_issue")
        private val apiIssueDate: ApiField<String> = ApiField.EMPTY
) : Serializable {
    /**
     * Each property reads through its ApiField delegate, so fields arrive in the constructor
     * wrapped.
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
        // This compares strings against the same format output, so expirationDate must use that
        // format. A card expiring today still counts as valid.
        return expirationDate >= today
    }
}
