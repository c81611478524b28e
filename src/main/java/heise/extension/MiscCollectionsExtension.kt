/*
 * Small list helpers for swapping elements, finding a StreamEntry by link and picking a random
 * element.
 */
package heise.extension

import heise.model.StreamEntry
import java.util.Random

fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
    val tmp = this[index1]
    this[index1] = this[index2]
    this[index2] = tmp
}

/**
 * Searches first occurrence of [article]
 */
fun List<StreamEntry>.indexOfArticle(article: StreamEntry) = indexOfFirst { it.link.equals(article.link) }

fun <T> List<T>.random(): T? {
    // Guards nextInt, which throws for a bound of zero.
    if (isEmpty()) return null
    return get(Random().nextInt(size))
}
