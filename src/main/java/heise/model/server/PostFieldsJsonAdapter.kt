/*
 * Converts PostFields to and from a JSON object whose five keys are all required and non-null.
 * fromJson reads the keys in any order into local variables and hands nested objects to the
 * PostField, PostForm and map adapters. It checks for missing keys only after endObject. toJson
 * always writes the five keys in declaration order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostFieldsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostFields>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subject_field", "message_field",
      "email_field", "query_fields", "form")

  /**
   * One PostField adapter serves subject_field, message_field and email_field, and the name passed
   * to the lookup only labels lookup errors.
   */
  private val postFieldAdapter: JsonAdapter<PostField> =
      moshi.adapter(PostField::class.java, emptySet(), "subject_field")

  /**
   * This is built from a parameterized Map<String, String> type, because Map::class.java alone
   * loses the type arguments Moshi needs to pick key and value adapters.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "query_fields")

  private val postFormAdapter: JsonAdapter<PostForm> =
      moshi.adapter(PostForm::class.java, emptySet(), "form")

  override fun fromJson(reader: JsonReader): PostFields {
    var subject_field: PostField? = null
    var message_field: PostField? = null
    var email_field: PostField? = null
    var query_fields: Map<String, String>? = null
    var form: PostForm? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched key in options, so 0 through 4 follow the
      // order of the names listed there, and -1 means no match.
      when (reader.selectName(options)) {
        0 -> {
          subject_field = postFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "subject_field", "subject_field", reader)
        }
        1 -> {
          message_field = postFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "message_field", "message_field", reader)
        }
        2 -> {
          email_field = postFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email_field",
              "email_field", reader)
        }
        3 -> {
          query_fields = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "query_fields", "query_fields", reader)
        }
        4 -> {
          form = postFormAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form", "form",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked left to right. For example, input with only subject_field and
    // message_field gets through the loop, then fails here on email_field as a missing property
    // before query_fields and form are checked.
    return PostFields(
        subject_field = subject_field ?: throw Util.missingProperty("subject_field", "subject_field",
            reader),
        message_field = message_field ?: throw
            Util.missingProperty("message_field", "message_field", reader),
        email_field = email_field ?: throw Util.missingProperty("email_field", "email_field",
            reader),
        query_fields = query_fields ?: throw Util.missingProperty("query_fields", "query_fields",
            reader),
        form = form ?: throw Util.missingProperty("form", "form", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PostFields?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject_field")
    postFieldAdapter.toJson(writer, value.subject_field)
    writer.name("message_field")
    postFieldAdapter.toJson(writer, value.message_field)
    writer.name("email_field")
    postFieldAdapter.toJson(writer, value.email_field)
    writer.name("query_fields")
    mapOfStringStringAdapter.toJson(writer, value.query_fields)
    writer.name("form")
    postFormAdapter.toJson(writer, value.form)
    writer.endObject()
  }

  /**
   * 32 = 21 for GeneratedJsonAdapter( + 10 for PostFields + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("PostFields").append(')')
  }
}
