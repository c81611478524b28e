/*
 * Wraps a single image so it can appear in a list of purchase content entries.
 */
package heise.model

data class PurchaseContentImage(
    val image: Image,
) : PurchaseContentEntry
