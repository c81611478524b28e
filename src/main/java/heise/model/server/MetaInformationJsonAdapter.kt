/*
 * Converts MetaInformation to and from a JSON object with Moshi. The constructor fetches one
 * adapter per property type from the given Moshi instance, and both directions reuse them.
 * fromJson matches each key to an index in options, stores the value in a local, then builds the
 * object, throwing if a required key is absent or null. Unknown keys are skipped. toJson writes
 * all sixteen keys in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MetaInformationJsonAdapter(moshi: Moshi) : JsonAdapter<MetaInformation>() {
  /**
   * Each name's position is its index from selectName, and fromJson's branches 0 to 15 rely on
   * this order. Reordering or inserting a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channels", "imprint", "privacy",
      "heise_download", "heise_select", "heiseshop", "stellenmarkt", "heiseplus", "techstage",
      "tipps_tricks", "veranstaltungen", "preisvergleich", "contact", "account",
      "agofSurveyActive", "webtrekk")

  /**
   * A parameterized List<Channel> type is built so Moshi picks a list adapter whose elements are
   * read by Channel's adapter.
   */
  private val listOfChannelAdapter: JsonAdapter<List<Channel>> =
      moshi.adapter<List<Channel>>(Types.newParameterizedType(List::class.java,
      Channel::class.java), emptySet(), "channels")

  /**
   * Shared by imprint and privacy. Their non-null rule is enforced by the throws in fromJson.
   */
  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
      "imprint")

  /**
   * The same Link lookup as linkAdapter, typed nullable. It is shared by the nine optional link
   * properties, whose nulls are passed through unchecked.
   */
  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter<Link?>(Link::class.java,
      emptySet(), "heise_download")

  private val nullableContactAdapter: JsonAdapter<Contact?> =
      moshi.adapter<Contact?>(Contact::class.java, emptySet(), "contact")

  private val accountAdapter: JsonAdapter<Account> = moshi.adapter<Account>(Account::class.java,
      emptySet(), "account")

  /**
   * Read into a nullable local in fromJson, so a missing key can be told apart from false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "agofSurveyActive")

  private val webtrekkAdapter: JsonAdapter<Webtrekk> = moshi.adapter<Webtrekk>(Webtrekk::class.java,
      emptySet(), "webtrekk")

  /**
   * The capacity matches the output exactly: 21 characters for the prefix, 15 for the class name
   * and 1 for the parenthesis, giving 37.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MetaInformation").append(')') }


  /**
   * The reader must be at the start of an object, or beginObject fails.
   */
  override fun fromJson(reader: JsonReader): MetaInformation {
    reader.beginObject()
    // Null means "not seen yet". If a key appears twice, the later value overwrites the earlier
    // one.
    var channels: List<Channel>? = null
    var imprint: Link? = null
    var privacy: Link? = null
    var heise_download: Link? = null
    var heise_select: Link? = null
    var heiseshop: Link? = null
    var stellenmarkt: Link? = null
    var heiseplus: Link? = null
    var techstage: Link? = null
    var tipps_tricks: Link? = null
    var veranstaltungen: Link? = null
    var preisvergleich: Link? = null
    var contact: Contact? = null
    var account: Account? = null
    var agofSurveyActive_: Boolean? = null
    var webtrekk: Webtrekk? = null
    while (reader.hasNext()) {
      // Returns the index of the matching name in options, or -1 when none matches.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed; skipping only the name would leave its value to be read as the
          // next name.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required key fails here at once, before the object is
          // finished.
          channels = listOfChannelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
              "channels", reader)
        }
        1 -> {
          imprint = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imprint", "imprint",
              reader)
        }
        2 -> {
          privacy = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacy", "privacy",
              reader)
        }
        3 -> {
          // For optional keys, an explicit null and a missing key both leave null.
          heise_download = nullableLinkAdapter.fromJson(reader)
        }
        4 -> {
          heise_select = nullableLinkAdapter.fromJson(reader)
        }
        5 -> {
          heiseshop = nullableLinkAdapter.fromJson(reader)
        }
        6 -> {
          stellenmarkt = nullableLinkAdapter.fromJson(reader)
        }
        7 -> {
          heiseplus = nullableLinkAdapter.fromJson(reader)
        }
        8 -> {
          techstage = nullableLinkAdapter.fromJson(reader)
        }
        9 -> {
          tipps_tricks = nullableLinkAdapter.fromJson(reader)
        }
        10 -> {
          veranstaltungen = nullableLinkAdapter.fromJson(reader)
        }
        11 -> {
          preisvergleich = nullableLinkAdapter.fromJson(reader)
        }
        12 -> {
          contact = nullableContactAdapter.fromJson(reader)
        }
        13 -> {
          account = accountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
              "account", reader)
        }
        14 -> {
          agofSurveyActive_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "agofSurveyActive", "agofSurveyActive", reader)
        }
        15 -> {
          webtrekk = webtrekkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webtrekk",
              "webtrekk", reader)
        }
      }
    }
    // Consumes the closing brace; it can only run after hasNext reports no more names.
    reader.endObject()
    // Required values are checked in argument order. For example, an input of {"channels":[]}
    // passes channels and then throws missingProperty for imprint.
    return MetaInformation(
        channels =
            channels ?: throw Util.missingProperty("channels", "channels", reader),
        imprint =
            imprint ?: throw Util.missingProperty("imprint", "imprint", reader),
        privacy =
            privacy ?: throw Util.missingProperty("privacy", "privacy", reader),
        heise_download = heise_download,
        heise_select = heise_select,
        heiseshop = heiseshop,
        stellenmarkt = stellenmarkt,
        heiseplus = heiseplus,
        techstage = techstage,
        tipps_tricks = tipps_tricks,
        veranstaltungen = veranstaltungen,
        preisvergleich = preisvergleich,
        contact = contact,
        account =
            account ?: throw Util.missingProperty("account", "account", reader),
        agofSurveyActive =
            agofSurveyActive_ ?: throw Util.missingProperty("agofSurveyActive",
                "agofSurveyActive", reader),
        webtrekk =
            webtrekk ?: throw Util.missingProperty("webtrekk", "webtrekk", reader)
    )
  }

  /**
   * Nullable properties are handed to their adapters as null. Whether their keys then appear
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MetaInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as options, but reading does not depend on key order.
    writer.beginObject()
    writer.name("channels")
    listOfChannelAdapter.toJson(writer, value_.channels)
    writer.name("imprint")
    linkAdapter.toJson(writer, value_.imprint)
    writer.name("privacy")
    linkAdapter.toJson(writer, value_.privacy)
    writer.name("heise_download")
    nullableLinkAdapter.toJson(writer, value_.heise_download)
    writer.name("heise_select")
    nullableLinkAdapter.toJson(writer, value_.heise_select)
    writer.name("heiseshop")
    nullableLinkAdapter.toJson(writer, value_.heiseshop)
    writer.name("stellenmarkt")
    nullableLinkAdapter.toJson(writer, value_.stellenmarkt)
    writer.name("heiseplus")
    nullableLinkAdapter.toJson(writer, value_.heiseplus)
    writer.name("techstage")
    nullableLinkAdapter.toJson(writer, value_.techstage)
    writer.name("tipps_tricks")
    nullableLinkAdapter.toJson(writer, value_.tipps_tricks)
    writer.name("veranstaltungen")
    nullableLinkAdapter.toJson(writer, value_.veranstaltungen)
    writer.name("preisvergleich")
    nullableLinkAdapter.toJson(writer, value_.preisvergleich)
    writer.name("contact")
    nullableContactAdapter.toJson(writer, value_.contact)
    writer.name("account")
    accountAdapter.toJson(writer, value_.account)
    writer.name("agofSurveyActive")
    booleanAdapter.toJson(writer, value_.agofSurveyActive)
    writer.name("webtrekk")
    webtrekkAdapter.toJson(writer, value_.webtrekk)
    writer.endObject()
  }
}
