/*
 * Shows each saved bookmark as a row in a RecyclerView, with date, title, external icon, optional
 * comment and divider, image and channel logo. onCreateViewHolder inflates the row layout, and
 * NormalViewHolder looks up its views once per holder. onBindViewHolder then fills those views
 * from the inherited bookmarks list and wires taps to the inherited click callbacks.
 */
package heise.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R

import heise.heiseApp
import heise.extension.DENSITY_XHDPI
import heise.extension.dimen
import heise.extension.setForegroundSelectable
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.model.database.Bookmark
import heise.view.FixedAspectImageView

class BookmarkNormalAdapter : BookmarkAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark_normal, parent, false)
        return NormalViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NormalViewHolder.
        val normalHolder = holder as NormalViewHolder
        val bookmark = bookmarks[position]
        normalHolder.dateView.text = bookmark.formattedArticleDate
        normalHolder.titleView.setTextWithHeisePlus(bookmark.title, bookmark.isHeisePlus)
        normalHolder.externalView.visibility = if (bookmark.isExternal) View.VISIBLE else View.GONE
        normalHolder.commentView.text = bookmark.comment
        // A blank or whitespace-only comment hides both the comment and its divider.
        normalHolder.commentView.visibility = if (bookmark.comment.isNotBlank()) View.VISIBLE else View.GONE
        normalHolder.dividerView.visibility = if (bookmark.comment.isNotBlank()) View.VISIBLE else View.GONE

        normalHolder.bookmarkLayout.setForegroundSelectable()
        // Each bind replaces the listener, so a recycled holder never reports the bookmark it
        // showed before.
        normalHolder.bookmarkLayout.setOnClickListener {
            onBookmarkClick?.let {
                // The index is looked up by URL when the tap happens, not taken from the bound
                // position, so it follows later list changes. A repeated URL yields its first
                // index, and a bookmark no longer in the list yields -1.
                val position = bookmarks.withIndex().firstOrNull { (i, value) -> value.url == bookmark.url }?.index ?: -1
                it(bookmarks, position)
            }
        }
        normalHolder.bookmarkLayout.setOnLongClickListener {
            onBookmarkLongClick?.let {
                val position = bookmarks.withIndex().firstOrNull { (i, value) -> value.url == bookmark.url }?.index ?: -1
                it(bookmarks, position)
                // The long click is consumed even when no callback is set.
                true
            } ?: true
        }

        if (bookmark.image != null) {
            normalHolder.imageView.setAspectRatio(bookmark.image.ratio)
            normalHolder.imageView.setImage(bookmark.image, heiseApp.dimen(R.dimen.horizontal_entry_image_width), DENSITY_XHDPI)
        } else {
            // Rows without an image keep a fixed ratio, and resource 0 clears any image left from
            // a recycled row.
            normalHolder.imageView.setAspectRatio(1.77F)
            normalHolder.imageView.setImageResource(0)
        }
        normalHolder.channelView.setImageResource(bookmark.channel.logo)
    }

    override fun getItemCount() = bookmarks.size

    class NormalViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var bookmarkLayout: FrameLayout = item.findViewById(R.id.normal_bookmark_layout)
        var channelView: ImageView = item.findViewById(R.id.normal_bookmark_channel)
        var dateView: TextView = item.findViewById(R.id.normal_bookmark_date)
        var imageView: FixedAspectImageView = item.findViewById(R.id.normal_bookmark_image)
        var titleView: TextView = item.findViewById(R.id.normal_bookmark_title)
        var externalView: ImageView = item.findViewById(R.id.normal_bookmark_external)
        var dividerView: View = item.findViewById(R.id.normal_bookmark_divider_2)
        var commentView: TextView = item.findViewById(R.id.normal_bookmark_comment)
    }
}
