/*
 * Moshi adapter that reads a channel id string into the Channel registered in
 * heiseApp.metaInformation.channels, and writes a Channel back as its id or as JSON null.
 */
package heise.remoting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import heise.heiseApp
import heise.model.Channel

class ChannelJsonAdapter : JsonAdapter<Channel?>() {
    @Synchronized
    override fun fromJson(reader: JsonReader): Channel? {
        // A JSON null is consumed so the reader moves past it, and the adapter yields null.
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull()
        } else {
            val channelId = reader.nextString()

            return when {
                // An empty id gives null rather than the default channel.
                channelId.isNullOrEmpty() -> null
                heiseApp.metaInformation.channels.containsKey(channelId) -> heiseApp.metaInformation.channels.getValue(channelId)
                // Unknown channel ids fall back to the default channel
                else -> heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)
            }
        }
    }

    @Synchronized
    override fun toJson(writer: JsonWriter, value: Channel?) {
        value?.let { writer.value(value.id) } ?: writer.nullValue()
    }

    companion object {
        private const val CHANNEL_ID_HO = "ho"
    }
}
