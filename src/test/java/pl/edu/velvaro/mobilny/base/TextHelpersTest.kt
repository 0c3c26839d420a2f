package pl.edu.velvaro.mobilny.base

import app.ui.util.FragmentTag
import app.ui.util.genderedString
import java.util.Locale
import localization.localized
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.users.User
import users.CurrentUser

@RunWith(RobolectricTestRunner::class)
class TextHelpersTest {
    private val saved = Locale.getDefault()

    @After
    fun restore() = Locale.setDefault(saved)

    @Test
    fun aLangDictFollowsTheAppLanguage() {
        val text = LangDict(en = "Lecture", pl = "Wykład")
        Locale.setDefault(Locale("pl"))
        assertEquals("Wykład", text.localized())
        Locale.setDefault(Locale.ENGLISH)
        assertEquals("Lecture", text.localized())
        assertEquals("Wykład", LangDict(pl = "Wykład").localized())
        assertEquals("", (null as LangDict?).localized())
    }

    @Test
    fun aGenderedStringFollowsTheUsersSex() {
        val context = RuntimeEnvironment.getApplication()
        val tag = FragmentTag(R.string.student_male_with_number, R.string.student_female_with_number)
        assertEquals(context.getString(R.string.student_female_with_number, "7"), context.genderedString(CurrentUser(User(sex = "F")), tag, "7"))
        assertEquals(context.getString(R.string.student_male_with_number, "7"), context.genderedString(CurrentUser(User(sex = "M")), tag, "7"))
    }
}
