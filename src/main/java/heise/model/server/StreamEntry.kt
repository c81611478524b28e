/*
 * Holds one server stream entry with every field nullable, so absent or null JSON keys become
 * null. The annotation makes Moshi use StreamEntryJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class StreamEntry(
  val date: Date?,
  val flags: Map<String, String>?,
  val id: String?,
  val image: Image?,
  val kicker: String?,
  val link: Link?,
  val post_count: String?,
  val text: String?,
  val title: String?,
  val subtitle: String?,
  val channel: String?,
  val wt_entry_suffix: String?
) {
  /**
   * These are keys into the flags map; the values stored under them are not interpreted here.
   */
  companion object {
    const val FLAG_MULTIMEDIA = "has_multimedia"
    const val FLAG_GALLERY = "has_bilderstrecke"
    const val FLAG_HEISE_PLUS = "heise_plus"
    const val FLAG_ALERT = "alert"
    const val FLAG_UPDATED = "is_updated"
  }
}
