/*
 * Alignment choices for a paragraph: left, centered or right.
 */
package heise.model

enum class ParagraphAlign { LEFT, CENTER, RIGHT }
