/*
 * Enumerates six forum actions: edit, reply, quote, report and two ratings.
 */
package heise.model

@Suppress("UNUSED")
enum class ForumInteraction {
    ACTION_EDIT,
    ACTION_REPLY,
    ACTION_QUOTE,
    ACTION_REPORT,
    ACTION_RATE_NEGATIVE,
    ACTION_RATE_POSITIVE
}
