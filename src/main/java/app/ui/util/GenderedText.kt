package app.ui.util

import android.content.Context
import androidx.annotation.StringRes
import users.CurrentUser

/** A text in two forms, for a man and for a woman. */
data class GenderedText(@StringRes val maleRes: Int, @StringRes val femaleRes: Int)

/** The form of [text] that fits the user's sex, formatted with [args]. */
fun Context.genderedString(user: CurrentUser, text: GenderedText, vararg args: Any?): String =
    getString(if (user.sex == "F") text.femaleRes else text.maleRes, *args)
