/*
 * Pairs error text with a link; purchase information may leave it null.
 */
package heise.model

data class PurchaseErrorTemplate(
    val text: String,
    val url: Link,
)
