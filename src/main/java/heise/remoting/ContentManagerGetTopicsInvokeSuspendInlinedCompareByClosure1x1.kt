package heise.remoting

import heise.model.Topic

/** Orders topics by their titles using the given title comparator. */
class ContentManagerGetTopicsInvokeSuspendInlinedCompareByClosure1x1<T>(
    private val comparator: Comparator<String>
) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return comparator.compare((first as Topic).title, (second as Topic).title)
    }
}
