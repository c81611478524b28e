/*
 * Names the two bookmark orderings: by creation date or by article date.
 */
package heise.model

enum class BookmarkSort {
    CREATION_DATE, ARTICLE_DATE
}
