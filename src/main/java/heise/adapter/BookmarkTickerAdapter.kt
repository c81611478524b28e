/*
 * Shows bookmarks as ticker rows, setting each title through setTextWithHeisePlus with the
 * bookmark's isHeisePlus flag and showing an icon only for external bookmarks. Taps and long
 * presses pass the whole list and the bookmark's index to the callbacks.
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

import heise.extension.setTextWithHeisePlus
import heise.model.database.Bookmark

class BookmarkTickerAdapter : BookmarkAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark_ticker, parent, false)
        return TickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates TickerViewHolder.
        val tickerHolder = holder as TickerViewHolder
        val bookmark = bookmarks[position]
        tickerHolder.titleView.setTextWithHeisePlus(bookmark.title, bookmark.isHeisePlus)
        tickerHolder.externalView.visibility = if (bookmark.isExternal) View.VISIBLE else View.GONE

        tickerHolder.layout.setOnClickListener {
            onBookmarkClick?.let {
                // The index is found by URL at tap time rather than from the bound position,
                // because bookmarks can be replaced after binding; with no match it is -1.
                val position = bookmarks.withIndex().firstOrNull { (i, value) -> value.url == bookmark.url }?.index ?: -1
                it(bookmarks, position)
            }
        }

        tickerHolder.layout.setOnLongClickListener {
            onBookmarkLongClick?.let {
                val position = bookmarks.withIndex().firstOrNull { (i, value) -> value.url == bookmark.url }?.index ?: -1
                it(bookmarks, position)
                return@setOnLongClickListener true
            } ?: true
        }
    }

    override fun getItemCount() = bookmarks.size

    class TickerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var layout: FrameLayout = item.findViewById(R.id.ticker_layout)
        var titleView: TextView = item.findViewById(R.id.ticker_title)
        var externalView: ImageView = item.findViewById(R.id.ticker_external)
    }
}
