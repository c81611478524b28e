/*
 * Shared string and alpha constants; the alpha values run from half (0.5) to fully opaque (1.0).
 */
package heise.utils

object Constants {
    const val ENABLED = "1"
    const val CATEGORY_OVERVIEW_ID = "overview"
    const val ALPHA_SEMITRANSPARENT = 0.5f
    const val ALPHA_OPAQUE = 1.0f
}
