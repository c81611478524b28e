/*
 * Stores a nullable string list as one semicolon-joined text column for ObjectBox, and keeps null
 * as null.
 */
package heise.model.database

import io.objectbox.converter.PropertyConverter

class AliasConverter : PropertyConverter<List<String>?, String?> {

    override fun convertToEntityProperty(databaseValue: String?): List<String>? {
        if (databaseValue == null)
            return null
        // Blank text reads back as an empty list, so an empty list survives the round trip through
        // ""; "a;b" splits to [a, b].
        return if (databaseValue.trim().isEmpty()) listOf() else databaseValue.split(SEPARATOR)
    }

    override fun convertToDatabaseValue(entityProperty: List<String>?): String? {
        if (entityProperty == null)
            return null
        return entityProperty.joinToString(SEPARATOR)
    }

    companion object {

        private const val SEPARATOR = ";"
    }
}
