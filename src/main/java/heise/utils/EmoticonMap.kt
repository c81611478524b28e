/*
 * Maps text emoticons to emoji strings. get returns the emoji for an exact key, or null for an
 * unknown one. regex joins every key, each regex-escaped, into a single alternation pattern for
 * finding emoticons in text.
 */
package heise.utils

class EmoticonMap {

    private val map = mapOf(
        ":-)" to "\uD83D\uDE42",
        ":)" to "\uD83D\uDE42",
        ":-D" to "\uD83D\uDE04",
        ":D" to "\uD83D\uDE04",
        ":-O" to "\uD83D\uDE32",
        ":O" to "\uD83D\uDE32",
        ":-o" to "\uD83D\uDE32",
        ":o" to "\uD83D\uDE32",
        ":-@" to "\uD83D\uDE20",
        ";-)" to "\uD83D\uDE09",
        ";)" to "\uD83D\uDE09",
        ":-(" to "\uD83D\uDE1E",
        ":(" to "\uD83D\uDE1E",
        ":-|" to "\uD83D\uDE10",
        "B-)" to "\uD83D\uDE0E",
        "B)" to "\uD83D\uDE0E",
        "+o(" to "\uD83E\uDD22",
        "O:-)" to "\uD83D\uDE07",
        ":'(" to "\uD83D\uDE22",
        ":-P" to "\uD83D\uDE1B",
        ":P" to "\uD83D\uDE1B",
        ":-p" to "\uD83D\uDE1B",
        ":p" to "\uD83D\uDE1B",
        "<°>>><" to "\uD83D\uDC1F"
    )

    fun get(emoticon: String) = map[emoticon]

    /**
     * This is a lazily built String, not a compiled Regex. The alternatives follow the map's
     * insertion order, so ":-)" comes before ":)", and when two keys could match at the same
     * position, the earlier one is used.
     */
    val regex by lazy { map.keys.joinToString("|") { Regex.escape(it) } }

}
