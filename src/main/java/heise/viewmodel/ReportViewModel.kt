/*
 * Backs a report screen for one post and its author. It loads feedback links and an ignore link,
 * and sends the chosen feedback or ignore request through contentManager, each result landing in
 * its own Resource LiveData. Call init() first, because postId and userId are lateinit and the
 * load methods read them. Each load or send runs only while its LiveData holds no data, so a
 * successful result blocks repeats. The last URL sent is kept so the retry methods can resend it.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import heise.contentManager
import heise.heiseApp
import heise.model.FeedbackLink
import heise.model.Resource

class ReportViewModel : ViewModel() {

    private lateinit var postId: String
    private lateinit var userId: String
    /**
     * Holds the report action the screen has chosen and starts at NONE.
     */
    val action = MutableLiveData(ReportAction.NONE)
    var feedbackLinks = MutableLiveData<Resource<List<FeedbackLink>>>()
    var feedbackMessage = MutableLiveData<Resource<String>>()
    var ignoreLink = MutableLiveData<Resource<String>>()
    var ignoreMessage = MutableLiveData<Resource<String>>()
    /**
     * These hold the last URL passed to each send method and stay empty until a send has happened,
     * which is what the retry methods resend.
     */
    private var currentFeedbackUrl: String = ""
    private var currentIgnoreUrl: String = ""

    fun init(postId: String, userId: String) {
        this.postId = postId
        this.userId = userId
        loadFeedbackLinks()
        loadIgnoreLink()
    }

    fun loadFeedbackLinks() {
        if (feedbackLinks.value?.data == null  ) {
            feedbackLinks.value = Resource.loading()
            contentManager.getFeedbackLinks(postId) { feedbackLinks.value = it }
        }
    }

    fun retrySendFeedback() = sendFeedback(currentFeedbackUrl)

    fun sendFeedback(url: String) {

        if (feedbackMessage.value?.data == null) {
            currentFeedbackUrl = url
            feedbackMessage.value = Resource.loading()
            contentManager.sendFeedback(url) { feedbackMessage.value = it }
        }
    }

    fun loadIgnoreLink() {
        if (ignoreLink.value?.data == null) {
            // Logged-out users get a redirecting state instead of an ignore-link request.
            if (heiseApp.isLoggedIn) {
                ignoreLink.value = Resource.loading()
                contentManager.getIgnoreLink(userId) { ignoreLink.value = it }
            } else {
                ignoreLink.value = Resource.redirecting("")
            }
        }
    }

    fun sendIgnore(url: String) {
        if (ignoreMessage.value?.data == null) {
            currentIgnoreUrl = url
            ignoreMessage.value = Resource.loading()
            contentManager.sendIgnore(url) { ignoreMessage.value = it }
        }
    }

    fun retrySendIgnore() = sendIgnore(currentIgnoreUrl)

    enum class ReportAction { NONE, REPORT_CONTENT, BLOCK_USER }

    companion object {
        /**
         * The instance is scoped to the fragment, so each fragment has its own copy, which
         * outlives configuration changes.
         */
        fun create(fragment: Fragment): ReportViewModel =
            ViewModelProvider(fragment)[ReportViewModel::class.java]
    }
}
