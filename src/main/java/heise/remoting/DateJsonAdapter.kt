/*
 * Moshi adapter that maps Date to and from strings through Iso8601Utils; JSON null and empty
 * strings both read as a null Date.
 */
package heise.remoting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.io.IOException
import java.util.Date

class DateJsonAdapter : JsonAdapter<Date>() {
	@Synchronized
	@Throws(IOException::class)
	override fun fromJson(reader: JsonReader): Date? {
		return when {
			reader.peek() == JsonReader.Token.NULL -> reader.nextNull()
			else -> reader.nextString().takeIf { !it.isNullOrEmpty() }?.let { Iso8601Utils.parse(it) }
		}
	}

	@Synchronized
	@Throws(IOException::class)
	override fun toJson(writer: JsonWriter, value: Date?) {
		value?.let { writer.value(Iso8601Utils.format(it)) }
	}
}
