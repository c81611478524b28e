/*
 * Optional forum action strings, each defaulting to null.
 */
package heise.model

data class ForumInteractions(
    val newThread: String? = null,
    val edit: String? = null,
    val reply: String? = null,
    val rateNegative: String? = null,
    val ratePositive: String? = null) {

    /**
     * Ignores newThread, so an instance with only newThread set still reports empty.
     */
    fun isEmpty() = edit == null && reply == null && rateNegative == null && ratePositive == null
}
