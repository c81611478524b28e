/*
 * Lists the threads of an article's forum and opens the thread, new-thread and login screens.
 * ForumViewModel loads the page for forumInfo; each resource it emits goes through handleResource,
 * which drives the loading and refresh views and then hands the page to the block that sorts
 * threads by the stored forumSort. Menu sorting stores the new choice, asks the model to re-sort
 * and refreshes the menu. Posting needs a login first, with the login result resuming to the post
 * screen. An OnPostSent event reloads the page.
 */
package heise.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ItemForumEntryBinding
import heise.extension.parcelableExtra
import heise.extension.stringExtra
import heise.heiseApp
import heise.initializer
import heise.model.Channel
import heise.model.ForumInfo
import heise.model.ForumPost
import heise.model.ForumSort
import heise.model.handleResource
import heise.preferences
import heise.utils.OnPostSent
import heise.utils.track
import heise.view.InitLoadingView
import heise.viewmodel.ForumViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The threads of an article's forum, sorted by [preferences.forumSort]; a tap opens the thread */
class ForumActivity : BasicActivity() {

    companion object {
        private const val EXTRA_FORUM_INFO = "forumInfo"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CHANNEL = "channel"

        fun createIntent(context: Context, forumInfo: ForumInfo, forumTitle: String, channel: Channel) =
            Intent(context, ForumActivity::class.java).apply {
                putExtra(EXTRA_FORUM_INFO, forumInfo)
                putExtra(EXTRA_TITLE, forumTitle)
                putExtra(EXTRA_CHANNEL, channel)
            }
    }

    /**
     * The extras are read lazily from the intent on first access, so the intent must carry all
     * three keys that createIntent puts.
     */
    private val forumInfo: ForumInfo by parcelableExtra(EXTRA_FORUM_INFO)
    private val forumTitle: String by stringExtra(EXTRA_TITLE)
    private val channel: Channel by parcelableExtra(EXTRA_CHANNEL)

    private lateinit var model: ForumViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: InitLoadingView
    private val adapter = ForumAdapter()

    /**
     * Registered as a property initialiser so it exists before the activity starts, as the
     * Activity Result API requires. Posting continues only when login returned RESULT_OK and the
     * user is now logged in.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && heiseApp.isLoggedIn) startPostActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum)
        refreshLayout = findViewById(R.id.refresh_layout)
        loadingView = findViewById(R.id.loading_view)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar)
        setActionBarTitle(getString(R.string.forum_specific_title, forumTitle))
        toolbar.setBackgroundColor(channel.primaryColor)

        findViewById<RecyclerView>(R.id.forum_list).apply {
            layoutManager = LinearLayoutManager(this@ForumActivity)
            adapter = this@ForumActivity.adapter
        }

        model = ForumViewModel.create(this)

        // Loading depends on initialisation, so the model is only set up here once the initializer
        // reports success.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        model.init(forumInfo)
        model.forumPage.observe(this) { resource ->
            resource.handleResource(loadingView, refreshLayout) { forumPage, secondRequest, isRefresh ->
                if (!secondRequest) model.track(isRefresh)
                // The sort is read from preferences each time a page arrives, so a page delivered
                // after sortBy uses the new order.
                adapter.posts = forumPage.getSortedThreads(preferences.forumSort)
                adapter.notifyDataSetChanged()
                // The menu is rebuilt because the new-thread item depends on model.newThreadUrl,
                // which may only be known after a page has loaded.
                invalidateOptionsMenu()
            }
        }
        // The retry button calls update(false) while a swipe calls update() with its default
        // argument; the two paths differ only in what the model does with that flag.
        loadingView.init(R.string.loading_threads, R.string.loading_error) { model.update(false) }
        refreshLayout.setOnRefreshListener { model.update() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_forum_activity, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val sort = preferences.forumSort
        // The new-thread item stays hidden until the model has a URL. Each sort item is hidden
        // when it is the current sort, so only the other two are offered, e.g. with HOT stored the
        // descending and ascending items show.
        menu.findItem(R.id.menu_new_thread).isVisible = model.newThreadUrl != null
        menu.findItem(R.id.menu_sort_descending).isVisible = sort != ForumSort.DESCENDING
        menu.findItem(R.id.menu_sort_ascending).isVisible = sort != ForumSort.ASCENDING
        menu.findItem(R.id.menu_sort_hot).isVisible = sort != ForumSort.HOT
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            // Logged-out users go through LoginActivity first; loginLauncher then opens the post
            // screen if the login succeeded.
            R.id.menu_new_thread -> when {
                heiseApp.isLoggedIn -> startPostActivity()
                else -> loginLauncher.launch(LoginActivity.createIntent(this))
            }
            R.id.menu_sort_descending -> sortBy(ForumSort.DESCENDING)
            R.id.menu_sort_ascending -> sortBy(ForumSort.ASCENDING)
            R.id.menu_sort_hot -> sortBy(ForumSort.HOT)
            else -> return super.onOptionsItemSelected(item)
        }
        // Every branch handled above returns true; unknown items go to the superclass.
        return true
    }

    private fun sortBy(sort: ForumSort) {
        preferences.forumSort = sort
        // The preference is stored before sortAsync, so the observer, which reads
        // preferences.forumSort, applies the same order to the page it receives.
        model.sortAsync(sort)
        invalidateOptionsMenu()
    }

    private fun startPostActivity() {
        // Without a new-thread URL nothing is opened, which also covers a login finishing before
        // the page loaded.
        val url = model.newThreadUrl ?: return
        startActivity(PostActivity.createIntent(this, url, channel = channel))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: OnPostSent) {
        // The model is only initialised in onAppInitialized, so the reload is skipped until
        // initialisation has succeeded.
        if (initializer.isSuccess) model.update()
    }

    inner class ForumAdapter : RecyclerView.Adapter<ForumAdapter.ViewHolder>() {

        var posts: List<ForumPost> = emptyList()

        override fun getItemCount() = posts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemForumEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val post = posts[position]
            holder.binding.apply {
                forumSubject.text = post.subject
                forumAuthor.text = post.writtenByName
                forumDate.text = post.formattedCreationDate
                // replyCount picks the plural form and is also the format argument, so 1 gives the
                // singular text and 5 the plural.
                forumComments.text = resources.getQuantityString(R.plurals.forum_replies, post.replyCount, post.replyCount)
                forumRating.rating = post.rating
                forumRating.isGone = post.rating == null
                // The divider is hidden under the last row only.
                forumDivider.isGone = position == posts.lastIndex
                root.setOnClickListener {
                    // The thread screen receives the whole sorted list and the tapped index along
                    // with the forum info, title and channel.
                    startActivity(ThreadActivity.createIntent(this@ForumActivity, forumInfo, posts, position, forumTitle, channel))
                }
            }
        }

        inner class ViewHolder(val binding: ItemForumEntryBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
