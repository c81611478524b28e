/*
 * Describes a purchasable product; its button label template is private to this class.
 */
package heise.model

data class PurchaseContentOffer(
    val productId: String,
    val title: String,
    val description: String,
    val successPage: Link,
    private val buttonLabelTemplate: String,
) : PurchaseContentEntry
