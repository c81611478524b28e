/*
 * Holds one page of forum posts with its interactions and tracking info, and caches each sort
 * order of the posts once it is requested.
 */
package heise.model

data class ForumPage(val posts: List<ForumPost>, val interactions: ForumInteractions, val trackingInfo: TrackingInfo) {
    /**
     * Declared in the body, so equals, hashCode and copy leave it out, and each copy starts with
     * an empty cache.
     */
    private val sortedThreads: MutableMap<ForumSort, List<ForumPost>> = mutableMapOf()

    /**
     * Sorts on the first request for each ForumSort value and returns the stored list after that.
     */
    fun getSortedThreads(sortBy: ForumSort) = sortedThreads.getOrPut(sortBy) { when (sortBy) {
        ForumSort.DESCENDING -> posts.sortedByDescending { it.created }
        ForumSort.ASCENDING -> posts.sortedBy { it.created }
        // HOT puts the posts with the most replies first.
        ForumSort.HOT -> posts.sortedByDescending { it.replyCount}
    } }
}
