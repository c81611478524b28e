/*
 * Forum id, URL and post count, made Parcelable by kotlinx.parcelize.
 */
package heise.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ForumInfo(val id: String, val url: String, val postCount: Int): Parcelable
