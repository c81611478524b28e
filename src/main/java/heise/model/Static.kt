/*
 * Pairs an integer icon and label with an optional, nullable Intent.
 */
package heise.model

import android.content.Intent

data class Static(
    val icon: Int,
    val label: Int,
    val intent: Intent?
)
