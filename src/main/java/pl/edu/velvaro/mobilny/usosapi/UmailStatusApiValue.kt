package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus

/** Maps a [UmailStatus] to its API value */
object UmailStatusApiValue: (UmailStatus) -> Any? by { it.apiValue }
