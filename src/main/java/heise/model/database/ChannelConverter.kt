/*
 * Persists a channel as its id and resolves the id back through the app's channel map.
 */
package heise.model.database

import heise.heiseApp
import heise.model.Channel
import io.objectbox.converter.PropertyConverter

class ChannelConverter : PropertyConverter<Channel, String> {

    override fun convertToEntityProperty(databaseValue: String): Channel {
        // An id not in the map falls back to the "ho" channel; getValue throws if that entry is
        // also absent.
        return if (heiseApp.metaInformation.channels.containsKey(databaseValue)) {
            heiseApp.metaInformation.channels.getValue(databaseValue)
        } else {
            heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)
        }
    }

    override fun convertToDatabaseValue(entityProperty: Channel): String {
        return entityProperty.id
    }

    companion object {

        private const val CHANNEL_ID_HO = "ho"
    }
}
