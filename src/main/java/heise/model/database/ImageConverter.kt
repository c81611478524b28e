/*
 * Stores an image as "path;ratio" text and parses it back, keeping null as null.
 */
package heise.model.database

import heise.model.Image
import io.objectbox.converter.PropertyConverter

class ImageConverter : PropertyConverter<Image?, String?> {

    override fun convertToEntityProperty(databaseValue: String?): Image? {
        if (databaseValue == null)
            return null
        // Splitting at the last separator lets the path itself contain semicolons: "a;b;1.5" gives
        // path "a;b" and ratio 1.5.
        val lastIndex = databaseValue.lastIndexOf(SEPARATOR)
        return Image(path = databaseValue.substring(0 until lastIndex),
                ratio = databaseValue.substring(lastIndex + 1).toFloat())
    }

    override fun convertToDatabaseValue(entityProperty: Image?): String? {
        if (entityProperty == null)
            return null
        return "${entityProperty.path}$SEPARATOR${entityProperty.ratio}"
    }

    companion object {

        private const val SEPARATOR = ';'
    }
}
