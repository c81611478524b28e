/*
 * Shows a swipeable set of forum threads, one page per thread id passed in the launch intent.
 * createIntent packs the forum info, thread ids, start index, title and channel into extras, which
 * the delegated properties read back. onCreate sets up the toolbar, and the pager is only attached
 * in onAppInitialized, which runs at once if app initialization already succeeded. The view model
 * keeps the selected page across recreation, and each page change is also posted on the default
 * EventBus.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityThreadBinding
import heise.extension.intExtra
import heise.extension.parcelableExtra
import heise.extension.stringArrayExtra
import heise.extension.stringExtra
import heise.fragment.ThreadFragment
import heise.heiseApp
import heise.initializer
import heise.model.Channel
import heise.model.ForumInfo
import heise.model.ForumPost
import heise.utils.OnForumPageSelected
import heise.viewmodel.ThreadActivityViewModel
import org.greenrobot.eventbus.EventBus

class ThreadActivity : BasicActivity() {

    companion object {

        /**
         * The default channel is looked up by key with getValue, which throws if the metadata has
         * no such channel.
         */
        fun createIntent(
                context: Context,
                forumInfo: ForumInfo,
                threads: List<ForumPost>,
                index: Int = 0,
                title: String = "",
                channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)) = Intent(context, ThreadActivity::class.java).apply {
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_FORUM_INFO, forumInfo)
            // Only thread ids travel in the intent, so their order fixes the page positions and
            // index should lie in 0 until threads.size.
            putExtra(EXTRA_THREADS, threads.map { it.threadId }
                    .toTypedArray())
            putExtra(EXTRA_INDEX, index)
            putExtra(EXTRA_CHANNEL, channel)
        }

        private const val EXTRA_TITLE = "title"
        private const val EXTRA_FORUM_INFO = "forumInfo"
        private const val EXTRA_THREADS = "threads"
        private const val EXTRA_INDEX = "index"
        private const val EXTRA_CHANNEL = "channel"
        private const val CHANNEL_ID_HO = "ho"
    }

    val model: ThreadActivityViewModel by viewModels()
    private val forumTitle: String by stringExtra(EXTRA_TITLE, "")
    private val forumInfo: ForumInfo by parcelableExtra(EXTRA_FORUM_INFO)
    private val threads: Array<String> by stringArrayExtra(EXTRA_THREADS)
    private val index: Int by intExtra(EXTRA_INDEX)
    private val channel by parcelableExtra<Channel>(EXTRA_CHANNEL)

    private lateinit var binding: ActivityThreadBinding

    val pager: ViewPager
        get() = binding.viewPager

    val appBar: AppBarLayout
        get() = binding.appbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThreadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent index only seeds the first creation; after recreation the view model still
        // holds the last selected page.
        if (savedInstanceState == null)
            model.currentIndex = index

        initActionBar(binding.toolbar)
        val title = getString(R.string.forum_specific_title, forumTitle)
        setActionBarTitle(title)
        binding.toolbar.setBackgroundColor(channel.primaryColor)

        // Until initialization succeeds the pager has no adapter and shows nothing.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        val adapter = PagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        // The adapter is set first because ViewPager ignores currentItem without one.
        binding.viewPager.currentItem = model.currentIndex
        // The listener is added after restoring currentItem, so that restore neither writes back
        // to the model nor posts OnForumPageSelected.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                model.currentIndex = position
                EventBus.getDefault().post(OnForumPageSelected(position))
            }
        })
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish() // close current activity
            // Clear-top with single-top brings an existing ForumActivity below this one to the
            // front instead of stacking a new copy.
            startActivity(ForumActivity.createIntent(this, forumInfo, forumTitle, channel).apply {
                // close the englobing activity
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
     * resumed state.
     */
    inner class PagerAdapter(fragmentManager: FragmentManager) :
            FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Fragments are built on demand from the thread id, and the position is passed along
            // so each fragment knows its own page.
            val threadId = threads[position]
            return ThreadFragment.newInstance(threadId, position, channel)
        }

        override fun getCount() = threads.size
    }
}
