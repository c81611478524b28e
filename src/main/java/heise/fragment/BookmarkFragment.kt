/*
 * Shows the user's bookmarks in a RecyclerView and routes taps, long presses and menu choices to
 * article screens, external links, sharing, editing and sorting. onViewCreated sets up the view
 * model, layout manager and swipe handling, and onAppInitialized starts the model and observes its
 * bookmark list. Each list the model emits goes through bindBookmarks, which first swaps between a
 * ticker and a normal adapter to match the ticker preference, then applies a DiffUtil diff.
 * Toggling ticker mode stores the preference and posts OnTickerDisplayChanged; on that event the
 * menu is updated and model.repost() is called.
 */
package heise.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentBookmarkBinding
import heise.activity.ArticleActivity
import heise.activity.BookmarksActivity
import heise.activity.MainActivity
import heise.adapter.BookmarkAdapter
import heise.adapter.BookmarkNormalAdapter
import heise.adapter.BookmarkTickerAdapter
import heise.dialog.BookmarkBottomSheet
import heise.dialog.EditBookmarkDialog
import heise.extension.parcelableArgument
import heise.extension.toast
import heise.extension.withArguments
import heise.heiseApp
import heise.initializer
import heise.model.BookmarkSort
import heise.model.Channel
import heise.model.database.Bookmark
import heise.preferences
import heise.utils.EventAction
import heise.utils.OnArticleVisited
import heise.utils.OnNavigationPageSelected
import heise.utils.OnTickerDisplayChanged
import heise.utils.openExternalHeisePlusLink
import heise.utils.openExternalLink
import heise.utils.track
import heise.utils.trackBookmarkEvent
import heise.viewmodel.BookmarkViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class BookmarkFragment : NoActionBarFragment() {

    /**
     * Read lazily from the arguments set by newInstance, and passed on to each
     * BookmarkBottomSheet.
     */
    private val channel by parcelableArgument<Channel>(BUNDLE_CHANNEL)

    private var _binding: FragmentBookmarkBinding? = null
    /**
     * Only usable between onCreateView and the end of the view; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * These stay null until onMenuInflated runs, so the event handler writes to them with safe
     * calls.
     */
    private var menuTicker: MenuItem? = null
    private var menuNormal: MenuItem? = null
    private var menuSortDate: MenuItem? = null
    private var menuSortCreation: MenuItem? = null

    /**
     * Kept so that a quick series of sort toggles cancels the previous toast instead of queuing
     * them.
     */
    private var lastToast: Toast? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * One shared instance, so removeItemDecoration removes exactly the decoration that was added
     * for ticker mode.
     */
    private lateinit var dividerItemDecoration: DividerItemDecoration

    /**
     * Reassigned whenever the display mode changes; isNewAdapterNeeded checks whether it has been
     * initialized.
     */
    internal lateinit var adapter: BookmarkAdapter
    internal lateinit var model: BookmarkViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        track()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model = BookmarkViewModel.create(this)
        initToolbar(binding.toolbar, R.menu.menu_bookmark)

        binding.toolbar.setTitle(R.string.bookmark_title)

        dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        linearLayoutManager = LinearLayoutManager(requireContext())

        binding.bookmarkList.layoutManager = linearLayoutManager

        // Swipe gestures on rows are handled by SwipeHandler, which gets this fragment, the root
        // view and the context.
        ItemTouchHelper(SwipeHandler(this, view, requireContext()))
            .attachToRecyclerView(binding.bookmarkList)

        // The model is started here only if the app initializer has already succeeded; otherwise
        // no bookmark observer is set up in this method.
        if (initializer.isSuccess) {
            onAppInitialized()
        }
    }

    companion object {
        private const val BUNDLE_CHANNEL = "channel"

        fun newInstance(channel: Channel): BookmarkFragment = BookmarkFragment().withArguments(BUNDLE_CHANNEL to channel)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is BookmarkBottomSheet) {
            childFragment.setOnBookmarkActionListener(::onBookmarkAction)
        }
        if (childFragment is EditBookmarkDialog) {
            childFragment.setOnBookmarkEditListener(::onEditBookmark)
        }
    }

    internal fun onBookmarkAction(bookmark: Bookmark, action: BookmarkBottomSheet.Action) {
        when (action) {
            BookmarkBottomSheet.Action.REMOVE_BOOKMARK -> onActionRemoveBookmark(bookmark)
            BookmarkBottomSheet.Action.EDIT_COMMENT -> onActionEditComment(bookmark)
            BookmarkBottomSheet.Action.SHARE -> onActionShare(bookmark)
        }
    }

    private fun onActionRemoveBookmark(bookmark: Bookmark) {
        model.removeBookmark(bookmark)
        trackBookmarkEvent(EventAction.REMOVE, model, bookmark)
        toast(R.string.toast_remove_bookmark)
    }

    private fun onActionEditComment(bookmark: Bookmark) {
        EditBookmarkDialog.newInstance(bookmark).show(childFragmentManager, "javaClass")
    }

    private fun onActionShare(bookmark: Bookmark) {
        startActivity(Intent.createChooser(createShareIntent(bookmark), null))
    }

    /**
     * Both the subject and the body are built from string resources filled with the bookmark's
     * title, and the body also gets its URL.
     */
    private fun createShareIntent(bookmark: Bookmark) = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_article_title, bookmark.title))
        putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description, bookmark.title, bookmark.url))
    }

    /**
     * The model is written only if the comment really changed, but the confirmation toast is shown
     * either way.
     */
    internal fun onEditBookmark(bookmark: Bookmark, newComment: String) {
        if (bookmark.comment != newComment) {
            model.updateComment(bookmark, newComment)
        }
        toast(R.string.toast_update_comment_bookmark)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNavigationPageSelected) {
        track()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTickerDisplayChanged) {
        // Each menu item offers the mode that is not active: with ticker enabled, only the
        // "normal" item is visible.
        menuNormal?.isVisible = event.isTickerEnabled
        menuTicker?.isVisible = !event.isTickerEnabled

        // The event can arrive before onViewCreated has created the model, so repost is skipped
        // then.
        if (!::model.isInitialized) return
        model.repost()
    }


    override fun onAppInitialized() {
        model.init()
        // The observer is tied to the view's lifecycle, and null emissions are ignored.
        model.bookmarks.observe(viewLifecycleOwner) { bookmarks: List<Bookmark>? ->
            if (bookmarks == null) {
                return@observe
            }

            bindBookmarks(bookmarks)
        }
    }

    private fun bindBookmarks(bookmarks: List<Bookmark>) {
        // The log call is guarded by the tree count, so no message string is built when no logging
        // tree is planted.
        if (Timber.treeCount > 0) Timber.d("isNewAdapterNeeded: ${isNewAdapterNeeded()} ")
        // A fresh adapter gets its listeners and is attached to the list before the diff below, so
        // the diff is dispatched to whichever adapter is now showing.
        if (isNewAdapterNeeded()) {
            if (preferences.isTickerEnabled) {
                adapter = BookmarkTickerAdapter()
                binding.bookmarkList.addItemDecoration(dividerItemDecoration)
            } else {
                adapter = BookmarkNormalAdapter()
                binding.bookmarkList.removeItemDecoration(dividerItemDecoration)
            }
            adapter.setOnBookmarkClickListener { list, position ->
                onBookmarkClick(list, position)
            }
            adapter.setOnBookmarkLongClickListener { list, position ->
                showBottomSheet(list[position])
            }
            // Switches between the list and the empty view after changes, and expands the app bar
            // when nothing is left, so the empty view isn't hidden behind a collapsed toolbar.
            adapter.setOnChangedListener {
                binding.bookmarkList.isVisible = adapter.itemCount > 0

                binding.emptyView.isVisible = adapter.itemCount == 0
                if (adapter.itemCount == 0) {
                    binding.appBar.setExpanded(true, true)
                }
            }
            binding.bookmarkList.adapter = adapter
        }

        // Diffing an empty list against an empty list would dispatch no update at all.
        if (bookmarks.isEmpty() && adapter.bookmarks.isEmpty()) {
            // we need to "notify" the adapter about this if we come from a "no bookmark" state
            adapter.notifyDataSetChanged()
            return
        }

        // The diff must be computed while adapter.bookmarks still holds the old list; the new list
        // is assigned before dispatch so the rebinding rows read the new data.
        val diff = DiffUtil.calculateDiff(BookmarksCallback(adapter, adapter.bookmarks, bookmarks))
        adapter.bookmarks = bookmarks
        diff.dispatchUpdatesTo(adapter)
    }

    private fun onBookmarkClick(list: List<Bookmark>, position: Int) {
        val bookmark = list[position]
        if (bookmark.isExternal) {
            onExternalBookmarkClick(bookmark)
        } else {
            onInternalBookmarkClick(list, position)
        }
    }

    private fun showBottomSheet(bookmark: Bookmark) {
        BookmarkBottomSheet
            .newInstance(bookmark, channel)
            .show(childFragmentManager, "javaClass")
    }

    /**
     * Only internal bookmarks are paged in the article screen, so the position is remapped: for [A
     * internal, B external, C internal], tapping C at position 2 gives articles [A, C] and
     * articlePosition 1. When two bookmarks share a URL, the first one is chosen.
     */
    private fun onInternalBookmarkClick(list: List<Bookmark>, position: Int) {
        val bookmark = list[position]

        val articles = list.filter { !it.isExternal }
        val articlePosition = articles.indexOfFirst { it.url == bookmark.url }

        startActivity(ArticleActivity.createIntent(requireContext(), articles, articlePosition))
    }

    private fun onExternalBookmarkClick(bookmark: Bookmark) {
        // Before the link opens, the article is marked as read and OnArticleVisited is posted so
        // that other screens can react.
        heiseApp.setArticleRead(bookmark.articleId)
        EventBus.getDefault().post(OnArticleVisited(bookmark.articleId))
        if (bookmark.isHeisePlus) {
            requireContext().openExternalHeisePlusLink(bookmark.url)
        } else {
            requireContext().openExternalLink(bookmark.url)
        }
    }

    private fun isNewAdapterNeeded(): Boolean {
        // check if we don't have an adapter at all, or a new view whose list has none yet
        if (!::adapter.isInitialized || binding.bookmarkList.adapter == null) return true

        // check if we switched from ticker item to normal, and we need to map one to another
        if (preferences.isTickerEnabled && adapter is BookmarkNormalAdapter) return true
        if (!preferences.isTickerEnabled && adapter is BookmarkTickerAdapter) return true

        return false
    }

    /**
     * The items are cached for later visibility changes, and each pair is set from the stored
     * preferences so that only one item of each pair is shown.
     */
    override fun onMenuInflated(menu: Menu) {
        menuNormal = menu.findItem(R.id.menu_normal)
        menuTicker = menu.findItem(R.id.menu_ticker)
        menuSortDate = menu.findItem(R.id.menu_sort_date)
        menuSortCreation = menu.findItem(R.id.menu_sort_creation)

        val tickerEnabled = preferences.isTickerEnabled
        menuNormal?.isVisible = tickerEnabled
        menuTicker?.isVisible = !tickerEnabled

        setMenuVisibility(preferences.bookmarkSort)
    }

    private fun onTickerItemSelected(isTicker: Boolean): Boolean {
        // Nothing is changed here directly; the menu and the list follow the posted
        // OnTickerDisplayChanged event.
        preferences.isTickerEnabled = isTicker

        EventBus.getDefault().post(OnTickerDisplayChanged(isTicker))

        return true
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_ticker -> onTickerItemSelected(true)
            R.id.menu_normal -> onTickerItemSelected(false)
            R.id.menu_sort_creation, R.id.menu_sort_date -> {
                // nextBookmarkSort moves the preference to the other order and returns it; the
                // visible item and the toast then reflect that new order, while the model is
                // sorted by the value read back from preferences.
                val sort = preferences.nextBookmarkSort()

                setMenuVisibility(sort)
                model.sortAsync(preferences.bookmarkSort)

                lastToast?.cancel()
                lastToast = toast(
                    when (sort) {
                        BookmarkSort.CREATION_DATE -> R.string.bookmark_sort_creation
                        BookmarkSort.ARTICLE_DATE -> R.string.bookmark_sort_date
                    })
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Exactly one of the two sort items is visible: the one that matches the current sort.
     */
    private fun setMenuVisibility(sort: BookmarkSort) {
        menuSortDate?.isVisible = sort == BookmarkSort.ARTICLE_DATE
        menuSortCreation?.isVisible = sort == BookmarkSort.CREATION_DATE
    }

    private fun track() {
        // The view model is asked to track only while this fragment is the one on screen and the
        // model exists.
        if (!isSelected()) return

        if (::model.isInitialized) {
            model.track()
        }
    }

    /**
     * In BookmarksActivity the fragment always counts as selected. In MainActivity it counts only
     * when the pager's current page equals this fragment's position in the pager adapter. Any
     * other host activity throws.
     */
    override fun isSelected(): Boolean =
        when (activity) {
            is BookmarksActivity -> true
            is MainActivity -> (activity as MainActivity).let {
                val pagerAdapter = it.pager.adapter
                pagerAdapter != null && it.pager.currentItem == pagerAdapter.getItemPosition(this)
            }
            else -> throw IllegalStateException()
        }

    /**
     * Compares the adapter's current list with a newly emitted one; the adapter is passed in only
     * so the ticker layout can be detected.
     */
    class BookmarksCallback(
        private val adapter: BookmarkAdapter,
        private val oldBookmarks: List<Bookmark>,
        private val newBookmarks: List<Bookmark>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldBookmarks.size

        override fun getNewListSize(): Int = newBookmarks.size

        /**
         * Rows are matched by bookmark id, so a reordering after a sort is dispatched as moves
         * rather than as removals and insertions.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldBookmarks[oldItemPosition].id == newBookmarks[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // in the ticker layout the first and last items are always treated as changed
            if (adapter is BookmarkTickerAdapter) {
                // For example, with old size 5 and new size 4, old position 4 and new position 3
                // always report changed, as does position 0, so those rows are rebound.
                if (oldItemPosition == 0 || newItemPosition == 0
                    || oldItemPosition == oldListSize - 1 || newItemPosition == newListSize - 1
                ) {
                    return false
                }
            }

            val oldBookmark = oldBookmarks[oldItemPosition]
            val newBookmark = newBookmarks[newItemPosition]

            // Only these four fields count; a change in any other bookmark field does not rebind a
            // row whose id is unchanged.
            return oldBookmark.title == newBookmark.title
                    && oldBookmark.channel == newBookmark.channel
                    && oldBookmark.comment == newBookmark.comment
                    && oldBookmark.articleDate == newBookmark.articleDate
        }
    }
}
