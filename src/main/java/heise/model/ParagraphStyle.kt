/*
 * Weight choice for paragraph text: normal or bold.
 */
package heise.model

enum class ParagraphStyle { NORMAL, BOLD }
