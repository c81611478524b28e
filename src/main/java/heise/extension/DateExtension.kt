package heise.extension

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The day of this date, e.g. 01.12.2026, or 01.12. without [withYear] */
fun Date.getDateString(withYear: Boolean = true): String =
    SimpleDateFormat(if (withYear) "dd.MM.yyyy" else "dd.MM.", Locale.GERMANY).format(this)

/** Whether this date carries a time of day (dates without one stand at midnight) */
fun Date.hasTime(): Boolean = Calendar.getInstance().apply { time = this@hasTime }.let {
    it.get(Calendar.HOUR_OF_DAY) != 0 || it.get(Calendar.MINUTE) != 0 || it.get(Calendar.SECOND) != 0
}

/** The time of day of this date in the user's time format */
fun Date.toTime(context: Context): String = DateFormat.getTimeFormat(context).format(this)
