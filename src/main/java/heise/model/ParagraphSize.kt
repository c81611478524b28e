/*
 * Three size steps a paragraph can take, from small to large.
 */
package heise.model

enum class ParagraphSize { SMALL, MEDIUM, LARGE }
