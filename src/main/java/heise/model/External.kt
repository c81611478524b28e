/*
 * Pairs drawable and string resource IDs with an optional URL.
 */
package heise.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class External(@DrawableRes val icon: Int, @StringRes val label: Int, val url: String?)
