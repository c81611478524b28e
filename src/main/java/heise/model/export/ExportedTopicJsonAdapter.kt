/*
 * Converts ExportedTopic to and from a JSON object with the keys url, title and aliases, using
 * Moshi's String and List<String> adapters. Reading matches each key against a fixed option list,
 * skips unknown keys and rejects explicit nulls. The url and title keys must be present. A missing
 * aliases key falls back to the data class default through a bitmask and a default-arguments
 * constructor that is looked up by reflection and then cached. Writing emits all three keys in a
 * fixed order.
 */
package heise.model.export

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExportedTopicJsonAdapter(moshi: Moshi) : JsonAdapter<ExportedTopic>() {
  /**
   * The indices 0, 1 and 2 returned by selectName in fromJson follow this key order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "title", "aliases")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "url")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf(),
      "aliases")

  /**
   * The constructor is looked up lazily and published through a volatile field. If two threads
   * race, both just repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ExportedTopic>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ExportedTopic)"

  override fun fromJson(reader: JsonReader): ExportedTopic {
    reader.beginObject()
    // Every bit starts set, meaning "use default". Only bit 2, for aliases, is ever cleared.
    var mask: Int = -1
    var url: String? = null
    var title: String? = null
    var aliases: List<String>? = null

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        2 ->  {
          aliases = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aliases",
              "aliases", reader)
          // Clearing bit 2 records that aliases was read, so the data class default must not be
          // applied.
          mask = mask xor 0x4
        }
        -1 -> {
          // Unknown keys are consumed along with their values so that reading can continue.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffb only when aliases was read, so all three values are known and the
    // primary constructor is enough. For example, {"url":"u","title":"t"} leaves the mask at -1
    // and takes the else branch.
    if (mask == 0xfffffffb.toInt()) {
      return ExportedTopic(
          url ?: throw Util.missingProperty("url", "url", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          aliases!!
      )
    } else {
      // Defaulted aliases: go through the synthetic default-arguments constructor
      val localConstructor: Constructor<ExportedTopic>? = this.constructorRef
      val constructorToUse: Constructor<ExportedTopic>
      // The signature is (String, String, List, int mask, marker), matching the default-arguments
      // constructor the Kotlin compiler generates for the data class.
      if (localConstructor == null) {
        constructorToUse = ExportedTopic::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorToUse
      } else {
        constructorToUse = localConstructor
      }
      // Here aliases is null and bit 2 is set, so the constructor substitutes emptyList(). The url
      // and title values are still checked for presence.
      return constructorToUse.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          aliases,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExportedTopic?) {
    if (value_ == null) {
      // A null top-level value is refused unless the adapter is wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    this.stringAdapter.toJson(writer, value_.url)
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("aliases")
    this.listOfStringAdapter.toJson(writer, value_.aliases)
    writer.endObject()
  }
}
