/*
 * Lists the three orders a forum listing can be sorted by.
 */
package heise.model

enum class ForumSort {
    DESCENDING, ASCENDING, HOT
}
