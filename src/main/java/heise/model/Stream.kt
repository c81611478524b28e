/*
 * A titled, optionally featured list of entries with lazily cached flags.
 */
package heise.model

data class Stream(
    val title: String,
    val id: String,
    val entries: List<StreamEntry>,
    val isFeatured: Boolean
) {

    /**
     * With no entries, both flags are true, because all() holds for an empty list.
     */
    val isAlertStream: Boolean by lazy { entries.all { it.isAlert } }

    val isDatedStream: Boolean by lazy { entries.all { it.date != null } }
}
