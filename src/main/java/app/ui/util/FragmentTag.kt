package app.ui.util

import android.content.Context
import androidx.annotation.StringRes
import users.CurrentUser

/** A text in two forms, for a man and for a woman (not a fragment tag). */
data class FragmentTag(@StringRes val maleRes: Int, @StringRes val femaleRes: Int)

/** The form of [tag] that fits the user's sex, formatted with [args]. */
fun Context.genderedString(user: CurrentUser, tag: FragmentTag, vararg args: Any?): String =
    getString(if (user.sex == "F") tag.femaleRes else tag.maleRes, *args)
