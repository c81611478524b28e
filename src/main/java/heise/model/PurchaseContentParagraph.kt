/*
 * Carries paragraph text with its size, alignment, style and a bottom-margin flag.
 */
package heise.model

data class PurchaseContentParagraph(
    val text: String,
    val size: ParagraphSize,
    val align: ParagraphAlign,
    val style: ParagraphStyle,
    val noMarginBottom: Boolean,
) : PurchaseContentEntry
