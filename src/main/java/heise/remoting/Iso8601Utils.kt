package heise.remoting

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/** ISO 8601 / RFC 3339 dates of the server's JSON, read and written by moshi-adapters. */
object Iso8601Utils {
	private val adapter = Rfc3339DateJsonAdapter()

	fun parse(date: String): Date = adapter.fromJsonValue(date)!!

	fun format(date: Date): String = adapter.toJsonValue(date) as String
}
