/*
 * Groups three PostField entries, a string-to-string query map and a PostForm, all required.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostFields(
    val subject_field: PostField,
    val message_field: PostField,
    val email_field: PostField,
    val query_fields: Map<String, String>,
    val form: PostForm
)
