/*
 * Holds a button label and its link as one purchase content entry.
 */
package heise.model

data class PurchaseContentButton(
    val label: String,
    val url: Link,
): PurchaseContentEntry
