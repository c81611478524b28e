/*
 * Fieldless PurchaseContentEntry whose Moshi-generated adapter reads and writes no properties.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PurchaseContentIgnore : PurchaseContentEntry
