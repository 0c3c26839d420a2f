package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date as the API writes dates, `yyyy-MM-dd`. */
fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
