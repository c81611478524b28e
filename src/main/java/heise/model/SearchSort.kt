/*
 * Search order options, and RELEVANCE maps to an empty query value.
 */
package heise.model

enum class SearchSort {
    DATE,
    RELEVANCE;

    val queryParameter: String
        get() = when (this) {
            DATE -> "date"
            RELEVANCE -> ""
        }
}
