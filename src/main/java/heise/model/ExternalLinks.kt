/*
 * Holds one nullable URL string for each of ten named external destinations.
 */
package heise.model

data class ExternalLinks(
    val heisePlus: String?,
    val techStage: String?,
    val tipps: String?,
    val price: String?,
    val download: String?,
    val select: String?,
    val jobs: String?,
    val shop: String?,
    val events: String?,
    val contact: String?)
