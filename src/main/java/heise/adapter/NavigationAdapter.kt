/*
 * Builds the navigation drawer as one flat list of (type constant, payload) pairs and renders it
 * through a RecyclerView. updateEntries fills the list from the enabled channels in preferences
 * plus a fixed run of external and static rows. onCreateViewHolder and onBindViewHolder both
 * dispatch on the pair's type constant. Clicks are handed to callbacks registered through the
 * setters. The selected channel is tracked by id. Channel rows can be reordered by long-press drag
 * once the touch helper is attached, and each move writes the new order back to preferences.
 */
package heise.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import de.fenlenex.android.heiseonlineapp.R
import heise.heiseApp
import heise.preferences
import heise.activity.BookmarksActivity
import heise.activity.BottiActivity
import heise.activity.HtmlAssetActivity
import heise.activity.ImprintActivity
import heise.activity.LoginActivity
import heise.activity.PreferenceActivity
import heise.activity.PrivacyActivity
import heise.activity.TopicsActivity
import heise.extension.swap
import heise.model.Channel
import heise.model.External
import heise.model.MetaInformation
import heise.model.Static
import heise.utils.Constants
import java.util.Locale

/**
 * Adapter used by drawer navigation.
 */
class NavigationAdapter(val context: Context, val metaInformation: MetaInformation) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each constant is used both as the RecyclerView view type and as the first element of an
     * entry pair; TYPE_LOGOUT shares the static layout but keeps its own type so binding routes it
     * to the logout handler.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CHANNEL = 1
        private const val TYPE_STATIC = 2
        private const val TYPE_EXTERNAL = 3
        private const val TYPE_LOGOUT = 4
        private const val TYPE_DIVIDER = 5
    }

    /**
     * Kept as an id rather than a position so the highlight follows the channel when rows shift
     * through drags or when the logout row is inserted; positions are recomputed with indexOf
     * whenever needed.
     */
    private var selectedChannelId: String? = null

    /**
     * All callbacks stay null until the matching setter runs; clicks arriving before that are
     * silently dropped by the safe calls.
     */
    private var onChannelClick: ((Channel) -> Unit)? = null
    private var onStaticClick: ((Static) -> Unit)? = null
    private var onExternalClick: ((String) -> Unit)? = null
    private var onLogoutClick: (() -> Unit)? = null

    /**
     * The helper has no effect until attachRecyclerViewToItemTouchHelper binds it to a view.
     */
    private val itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback())

    /**
     * Entries displayed in the drawer.
     *
     * Each entry is a pair where the first attribute is the entry type constant and the second
     * contains the data class holding the real item.
     */
    private var entries = mutableListOf<Pair<Int, Any>>()

    /**
     * Fills entries at construction, so the item count is correct from the first layout pass; this
     * requires preferences and metaInformation to be ready already.
     */
    init {
        updateEntries()
    }

    override fun getItemCount() = entries.size

    override fun getItemViewType(position: Int) = entries[position].first

    /**
     * Any type outside the six constants throws IllegalStateException, and entries only ever holds
     * those six.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_navigation_header, parent, false))
            TYPE_CHANNEL -> ChannelViewHolder(inflater.inflate(R.layout.item_navigation_channel, parent, false))
            TYPE_STATIC -> StaticViewHolder(inflater.inflate(R.layout.item_navigation_static, parent, false))
            TYPE_EXTERNAL -> ExternalViewHolder(inflater.inflate(R.layout.item_navigation_external, parent, false))
            TYPE_LOGOUT -> StaticViewHolder(inflater.inflate(R.layout.item_navigation_static, parent, false))
            TYPE_DIVIDER -> DividerViewHolder(inflater.inflate(R.layout.item_navigation_divider, parent, false))
            else -> throw IllegalStateException()
        }
    }

    /**
     * The casts are safe only because RecyclerView hands back a holder created by
     * onCreateViewHolder for this same view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> bindHeaderViewHolder(holder as HeaderViewHolder)
            TYPE_CHANNEL -> bindChannelViewHolder(holder as ChannelViewHolder, position)
            TYPE_STATIC -> bindStaticViewHolder(holder as StaticViewHolder, position)
            TYPE_EXTERNAL -> bindExternalViewHolder(holder as ExternalViewHolder, position)
            TYPE_LOGOUT -> bindStaticLogoutViewHolder(holder as StaticViewHolder, position)
            TYPE_DIVIDER -> bindDividerViewHolder(holder as DividerViewHolder, position)
        }
    }

    /**
     * Header text depends on heiseApp.isLoggedIn at bind time: the username with an account icon,
     * or the login string uppercased with the German locale and a login icon. A logged-in tap
     * shows or hides the logout row; otherwise it opens LoginActivity.
     */
    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        if (heiseApp.isLoggedIn) {
            holder.line.text = preferences.username
            holder.line.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_account, 0, 0, 0)
        } else {
            holder.line.text = context.getString(R.string.navigation_login).uppercase(Locale.GERMAN)
            holder.line.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_login, 0, 0, 0)
        }

        holder.container.setOnClickListener {
            if (heiseApp.isLoggedIn) {
                toggleLogout()
            } else {
                context.startActivity(LoginActivity.createIntent(context))
            }
        }
    }

    /**
     * Inserts the logout row directly below the header, or removes it if it is already there, so
     * repeated header taps alternate between the two. Example: header at 0, logout inserted at 1,
     * and every channel shifts down by one, which the id-based selection tolerates.
     */
    private fun toggleLogout() {
        val headerPosition = entries.indexOfFirst { it.first == TYPE_HEADER }
        val logoutPosition = entries.indexOfFirst { it.first == TYPE_LOGOUT }

        if (logoutPosition == -1) {
            entries.add(headerPosition + 1, TYPE_LOGOUT to Static(R.drawable.ic_logout, R.string.navigation_logout, null))
            notifyItemInserted(headerPosition + 1)
        } else {
            entries.removeAt(logoutPosition)
            notifyItemRemoved(logoutPosition)
        }
    }

    /**
     * Visibilities are reset on every bind because a recycled holder may still show the fallback
     * from an earlier failed load: the name is prepared but hidden, and the icon is shown while
     * Glide loads the logo from the local file path.
     */
    private fun bindChannelViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = entries[position].second as Channel

        holder.fallback.run {
            text = channel.name
            visibility = View.GONE
        }

        holder.icon.run {
            visibility = View.VISIBLE

            Glide.with(this@NavigationAdapter.context)
                .load("file://${channel.logoFilename}")
                .listener(object : RequestListener<Drawable> {
                    // Shows the channel name instead if the logo cannot be loaded
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Swaps the icon for the channel name; returning false leaves Glide's own
                        // failure handling in place.
                        holder.icon.visibility = View.GONE
                        holder.fallback.visibility = View.VISIBLE
                        return false
                    }

                    // Returning false lets Glide put the drawable into the ImageView itself.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(this)
        }

        holder.itemView.run {
            // Selected state is true only for the position currently holding selectedChannelId.
            isSelected = position == indexOf(selectedChannelId)
            setOnClickListener {
                // Both the previously selected row and the newly selected one are rebound, so the
                // old highlight clears before the callback runs.
                notifyItemChanged(indexOf(selectedChannelId))
                selectedChannelId = channel.id
                notifyItemChanged(indexOf(selectedChannelId))

                onChannelClick?.invoke(channel)
            }
        }
    }

    /**
     * A static row without an intent is inert; otherwise the whole Static is passed on, leaving it
     * to the caller to start its intent.
     */
    private fun bindStaticViewHolder(holder: StaticViewHolder, position: Int) {
        val static = entries[position].second as Static

        holder.icon.trySetImageResource(static.icon)
        holder.label.setText(static.label)
        holder.itemView.setOnClickListener {
            if (static.intent != null) {
                onStaticClick?.invoke(static)
            }
        }
    }

    /**
     * Rows whose url is null ignore clicks.
     */
    private fun bindExternalViewHolder(holder: ExternalViewHolder, position: Int) {
        val external = entries[position].second as External

        holder.icon.trySetImageResource(external.icon)
        holder.label.setText(external.label)
        holder.itemView.setOnClickListener {
            external.url?.let { url ->
                onExternalClick?.invoke(url)
            }
        }
    }

    /**
     * The callback runs first, then the logout row is removed, because toggleLogout sees it
     * present. After that the header is rebound so it reflects heiseApp.isLoggedIn as it stands
     * once the callback has run.
     */
    private fun bindStaticLogoutViewHolder(holder: StaticViewHolder, position: Int) {
        val static = entries[position].second as Static

        holder.icon.trySetImageResource(static.icon)
        holder.label.setText(static.label)
        holder.itemView.setOnClickListener {
            onLogoutClick?.invoke()
            toggleLogout()

            val headerPosition = entries.indexOfFirst { it.first == TYPE_HEADER }
            notifyItemChanged(headerPosition)
        }
    }

    /**
     * The payload is a string resource id; 0, which every divider built in updateEntries uses,
     * hides the title label.
     */
    private fun bindDividerViewHolder(holder: DividerViewHolder, position: Int) {
        val titleResource = entries[position].second as Int

        holder.label.visibility = if (titleResource > 0) View.VISIBLE else View.GONE
        if (titleResource > 0) {
            holder.label.setText(titleResource)
        }
    }

    /**
     * A resource of 0 hides the image. Visibility is set on every call so recycled views do not
     * keep an earlier state.
     */
    private fun ImageView.trySetImageResource(resource: Int) {
        visibility = if (resource != 0) View.VISIBLE else View.GONE
        if (visibility == View.VISIBLE) {
            setImageResource(resource)
        }
    }

    /**
     * The old highlight is cleared first. An id that matches no channel falls back to the first
     * channel row, for example an unknown id with channels at positions 1 to 5 selects position 1.
     * This relies on at least one channel entry existing, since the fallback position indexes
     * entries directly.
     */
    fun selectChannel(channelId: String) {
        notifyItemChanged(indexOf(selectedChannelId))

        val position = indexOf(channelId).let {
            if (it == -1) {
                entries.indexOfFirst { item -> item.first == TYPE_CHANNEL }
            } else it
        }

        selectedChannelId = (entries[position].second as Channel).id
        notifyItemChanged(position)
    }

    /**
     * Returns the first position of a given channel identifier.
     *
     * @param channelId to be retrieved.
     * @return the position of the first occurrence or -1
     */
    private fun indexOf(channelId: String?) = entries.indexOfFirst { it.first == TYPE_CHANNEL && (it.second as Channel).id == channelId }

    /**
     * Rebuilds the list as: header, enabled channels, four divider-separated groups of external
     * and static rows, and a final group of feedback, preferences, privacy, what's new and
     * imprint. clear() also drops any logout row. No change notification is sent, so a caller
     * refreshing a bound adapter has to notify it.
     */
    fun updateEntries() {
        // Channels keep the iteration order of preferences.channels, which
        // calculateChannelPreferences writes in drawer order. requireNotNull throws
        // IllegalArgumentException if an enabled id has no entry in metaInformation.channels.
        val channels = preferences.channels.filterValues { it == Constants.ENABLED }.mapValues { TYPE_CHANNEL to requireNotNull(metaInformation.channels[it.key]) }

        entries.clear()
        entries.add(TYPE_HEADER to Unit)
        entries.addAll(channels.values)
        entries.add(TYPE_DIVIDER to 0)

        // Static (external)
        entries.add(TYPE_EXTERNAL to External(0, R.string.drawer_external_techstage, heiseApp.metaInformation.external.techStage))
        entries.add(TYPE_EXTERNAL to External(0, R.string.drawer_external_tipps, heiseApp.metaInformation.external.tipps))

        entries.add(TYPE_DIVIDER to 0)

        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_bookmarks, R.string.drawer_static_bookmarks, BookmarksActivity.createIntent(context)))
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_topics, R.string.drawer_static_topics, TopicsActivity.createIntent(context)))

        // Botti
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_botti, R.string.drawer_static_botti, BottiActivity.createIntent(context)))

        // External
        entries.add(TYPE_DIVIDER to 0)

        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_price, R.string.drawer_external_price, heiseApp.metaInformation.external.price))
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_download, R.string.drawer_external_download, heiseApp.metaInformation.external.download))
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_select, R.string.drawer_external_select, heiseApp.metaInformation.external.select))
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_shop, R.string.drawer_external_shop, heiseApp.metaInformation.external.shop))
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_jobs, R.string.drawer_external_jobs, heiseApp.metaInformation.external.jobs))
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_events, R.string.drawer_external_events, heiseApp.metaInformation.external.events))

        // Static
        entries.add(TYPE_DIVIDER to 0)

        // Feedback is an external row, so tapping it hands the contact url to onExternalClick
        // rather than starting an activity.
        entries.add(TYPE_EXTERNAL to External(R.drawable.ic_drawer_feedback, R.string.drawer_static_feedback, metaInformation.external.contact))
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_preferences, R.string.drawer_static_preferences, PreferenceActivity.createIntent(context)))
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_privacy, R.string.drawer_static_privacy, PrivacyActivity.createIntent(context, heiseApp.metaInformation.static.privacy)))
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_whatsnew, R.string.drawer_static_whatsnew, HtmlAssetActivity.createIntent(context, "whatsnew.html", context.getString(R.string.drawer_static_whatsnew))))
        entries.add(TYPE_STATIC to Static(R.drawable.ic_drawer_imprint, R.string.drawer_static_imprint, ImprintActivity.createIntent(context, heiseApp.metaInformation.static.imprint)))
    }

    /**
     * Must be called with the drawer's RecyclerView for long-press dragging of channels to work.
     */
    fun attachRecyclerViewToItemTouchHelper(view: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(view)
    }

    fun setOnChannelClickListener(listener: (Channel) -> Unit) {
        onChannelClick = listener
    }

    fun setOnStaticClickListener(listener: (Static) -> Unit) {
        onStaticClick = listener
    }

    fun setOnExternalClickListener(listener: (url: String) -> Unit) {
        onExternalClick = listener
    }

    fun setOnLogoutClickListener(listener: () -> Unit) {
        onLogoutClick = listener
    }

    /**
     * Rebinds only the header, which then reads the new login state; entries themselves are
     * unchanged.
     */
    fun onUserLoggedIn() {
        notifyItemChanged(entries.indexOfFirst { it.first == TYPE_HEADER })
    }

    /**
     * View holder for header entries.
     */
    class HeaderViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Taps on the whole container, not just the text line, trigger the login or logout
         * behaviour.
         */
        var container: FrameLayout = item.findViewById(R.id.navigation_header_container)
        var line: TextView = item.findViewById(R.id.navigation_header_line)
    }

    /**
     * View holder for divider entries.
     */
    class DividerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var label: TextView = item.findViewById(R.id.navigation_divider_label)
    }

    /**
     * View holder for channel entries.
     */
    class ChannelViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var icon: ImageView = item.findViewById(R.id.navigation_channel_icon)
        /**
         * Shown only when the channel logo fails to load.
         */
        var fallback: TextView = item.findViewById(R.id.navigation_channel_fallback)
    }

    /**
     * View holder for static entries.
     */
    class StaticViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Also used for the logout row.
         */
        var icon: ImageView = item.findViewById(R.id.navigation_static_icon)
        var label: TextView = item.findViewById(R.id.navigation_static_label)
    }

    /**
     * View holder for external entries.
     */
    class ExternalViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var icon: ImageView = item.findViewById(R.id.navigation_external_icon)
        var label: TextView = item.findViewById(R.id.navigation_external_label)
    }

    /**
     * Allows vertical drags only and no swipes; getMovementFlags further limits dragging to
     * channel rows.
     */
    inner class ItemTouchHelperCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Every non-channel row gets 0 flags, so the header, dividers, static, external and
            // logout rows cannot be picked up.
            return if (viewHolder.itemViewType == TYPE_CHANNEL) {
                makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder))
            } else 0
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Refusing targets of another type keeps channels inside their block; for example,
            // dragging the first channel up onto the header is rejected.
            if (source.itemViewType != target.itemViewType) {
                return false
            }

            val fromPosition = source.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition

            // ItemTouchHelper calls onMove once for each neighbour passed, so a long drag swaps
            // and persists step by step rather than once at the end.
            entries.swap(fromPosition, toPosition)
            preferences.channels = calculateChannelPreferences()

            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        /**
         * Calculates the channel preferences from the channel entries to be persisted using the preferences storage.
         * Visible channels come first in their current order, followed by the hidden channels.
         *
         * @return a map of channel identifiers to their visibility
         */
        private fun calculateChannelPreferences(): Map<String, String> {
            // Enabled ids are inserted in current drawer order, then the non-enabled ids from
            // stored preferences are added; mutableMapOf keeps insertion order. Example: stored
            // {a: enabled, b: enabled, c: disabled}, with the drawer showing b before a, yields
            // {b: enabled, a: enabled, c: disabled}.
            return mutableMapOf<String, String>().apply {
                putAll(
                    this@NavigationAdapter.entries.asSequence().filter { it.first == TYPE_CHANNEL }.associate { (it.second as Channel).id to Constants.ENABLED }
                )

                putAll(
                    preferences.channels.filterValues { it != Constants.ENABLED }
                )
            }
        }

        /**
         * Swiping is disabled by both the zero swipe flags and isItemViewSwipeEnabled, so this
         * override exists only to satisfy the abstract callback.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Ignore
        }
    }
}
