/*
 * Holds the state of a topics screen with two lists: every topic fetched through contentManager,
 * and the user's own topics kept in an ObjectBox box. init starts both loads, and each one raises
 * loadingLock; once the loads are done, onUnlock publishes the filtered lists and a success or
 * error Resource through loadingMonitor. Edits change allTopics and myTopics in memory, and filter
 * republishes the views that match the query. syncMyTopics writes myTopics back to the box. The
 * tracking values are derived from trackingMode.
 */
package heise.viewmodel

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.fenlenex.android.heiseonlineapp.R
import heise.contentManager
import heise.extension.swap
import heise.model.Resource
import heise.model.Topic
import heise.model.Trackable
import heise.model.TrackingInfo
import heise.model.database.MyTopic
import heise.model.database.ObjectBox
import heise.utils.Lock
import heise.viewmodel.loadMyTopics as loadMyTopicsFromBox
import io.objectbox.reactive.DataSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class TopicsViewModel : ViewModel(), Trackable, Lock.OnLockChangedListener {

    internal var initialSubscriptionSkipped = false
    internal var myTopicsBoxSubscription: DataSubscription? = null
    /**
     * Counts loads still running, with this view model as its listener so that onLock and onUnlock
     * follow its changes.
     */
    internal val loadingLock = Lock(0, this)

    internal val myTopicsBox = ObjectBox.boxStore.boxFor(MyTopic::class.java)
    private var allTopics: MutableList<Checkable<Topic>> = mutableListOf()
    var myTopics: MutableList<Checkable<MyTopic>> = mutableListOf()
    /**
     * Kept beside myTopics for lookups by URL; applyEdit, addTopic and removeTopic update both
     * together.
     */
    var myTopicsUrls: Set<String> = setOf()
    var isEditMode: Boolean = false
        private set

    var loadingMonitor: MutableLiveData<Resource<Unit>> = MutableLiveData()

    var filteredAllTopics: MutableLiveData<List<Checkable<Topic>>> = MutableLiveData()
    var filteredMyTopics: MutableLiveData<List<Checkable<MyTopic>>> = MutableLiveData()

    // Necessary to respond to locking events
    override fun onLock() {
        loadingMonitor.value = Resource.loading()
    }

    override fun onUnlock() {
        filteredAllTopics.value = filterAllTopics(query)
        filteredMyTopics.value = filterMyTopics(query)
        // A failed getTopics leaves allTopics empty, so that case is reported as a loading error.
        loadingMonitor.value =
            if (allTopics.isEmpty()) Resource.error(R.string.loading_error)
            else Resource.success(Unit)
    }

    override fun onCleared() {
        myTopicsBoxSubscription?.cancel()
        super.onCleared()
    }

    fun init() {
        loadMyTopics()
        loadAllTopics()
    }

    private fun loadMyTopics() {
        // Returns early when loadingMonitor already holds non-null data, so a repeated init does
        // not start another load.
        if (loadingMonitor.value?.data != null) return
        loadingLock.increase()
        CoroutineScope(Dispatchers.Main).launch { loadMyTopicsFromBox() }
    }

    internal fun onMyTopicsChanged(topics: List<MyTopic>) {
        // The first delivery is ignored.
        if (!initialSubscriptionSkipped) {
            Timber.d("Initial subscription call skipped!")
            initialSubscriptionSkipped = true
            return
        }
        // LiveData values may only be set on the main thread, and this callback has no such
        // guarantee, so the update is posted there; every check flag starts out false again.
        ArchTaskExecutor.getInstance().postToMainThread {
            myTopicsUrls = topics.map { it.url }.toHashSet()
            myTopics = topics.map { Checkable(it, false) }.toMutableList()
            filter(query)
        }
    }

    fun loadAllTopics() {
        if (loadingMonitor.value?.data != null) return
        loadingLock.increase()
        contentManager.getTopics { resource ->
            allTopics = resource.data?.map { Checkable(it, false) }?.toMutableList()
                ?: mutableListOf()
            // Decreased only after allTopics is replaced, so onUnlock publishes the new list.
            loadingLock.decrease()
        }
    }

    var query = ""
    fun filter(query: String) {
        this.query = query
        filteredAllTopics.value = filterAllTopics(query)
        filteredMyTopics.value = filterMyTopics(query)
    }

    /**
     * A blank query returns a copy, so later in-place edits of allTopics do not change a list
     * already published. Matching ignores case: the query "ki" matches the searchString "KI".
     */
    private fun filterAllTopics(query: String): List<Checkable<Topic>> =
        if (query.isBlank()) allTopics.toList() else allTopics.filter {
            it.item.searchString.contains(query, true)
        }

    private fun filterMyTopics(query: String): List<Checkable<MyTopic>> =
        if (query.isBlank()) myTopics.toList() else myTopics.filter {
            it.item.searchString.contains(query, true)
        }

    fun setTopicChecked(topic: Topic, isChecked: Boolean) {
        val index = allTopics.indexOfFirst { it.item.url == topic.url }
        // Throws IllegalArgumentException when no entry has this URL.
        require(index != -1)
        allTopics[index] = Checkable(topic, isChecked)
        filteredAllTopics.value = filterAllTopics(query)
    }

    fun setMyTopicChecked(topic: MyTopic, isChecked: Boolean) {
        val index = myTopics.indexOfFirst { it.item.url == topic.url }
        require(index != -1)
        myTopics[index] = Checkable(topic, isChecked)
        filteredMyTopics.value = filterMyTopics(query)
    }

    /**
     * from and to are positions in the filtered list. They are mapped to myTopics indices by
     * data-class equality: with myTopics [A, B, C, D] and filtered [B, D], moving 0 to 1 passes
     * indices 1 and 3 to swap.
     */
    fun moveMyTopic(from: Int, to: Int) {
        val filtered = filteredMyTopics.value ?: return
        val indexFrom = myTopics.indexOf(filtered[from])
        val indexTo = myTopics.indexOf(filtered[to])
        myTopics.swap(indexFrom, indexTo)
        filteredMyTopics.value = filterMyTopics(query)
    }

    fun setEditMode() {
        isEditMode = true
        // Assigns the same values again so that observers are notified and rebind in edit mode.
        filteredAllTopics.value = filteredAllTopics.value
        filteredMyTopics.value = filteredMyTopics.value
    }

    fun applyEdit() {
        // Checked topics from the full list are put in front as unchecked MyTopics. Because they
        // are unchecked, the removal of checked entries below never drops them.
        val newTopics = allTopics.filter { it.isChecked }.map { Checkable(MyTopic.create(it.item)) }
        myTopics.addAll(0, newTopics)
        myTopicsUrls = myTopicsUrls + newTopics.map { it.item.url }
        val removedTopics = myTopics.filter { it.isChecked }
        myTopics.removeAll(removedTopics)
        myTopicsUrls = myTopicsUrls - removedTopics.map { it.item.url }
        cancelEdit()
    }

    fun addTopic(topic: Topic) {
        // A topic whose URL is already present is not added a second time.
        if (isMyTopic(topic)) return
        myTopics.add(0, Checkable(MyTopic.create(topic)))
        myTopicsUrls = myTopicsUrls + topic.url
        cancelEdit()
    }

    fun removeTopic(topic: Topic) {
        val myTopic = myTopics.firstOrNull { it.item.url == topic.url } ?: return
        myTopics.remove(myTopic)
        myTopicsUrls = myTopicsUrls - myTopic.item.url
        cancelEdit()
    }

    fun isMyTopic(topic: Topic): Boolean =
        myTopics.any { it.item.url == topic.url }

    fun cancelEdit() {
        // Rebuilds both lists with every check flag cleared.
        allTopics = allTopics.map { Checkable(it.item) }.toMutableList()
        myTopics = myTopics.map { Checkable(it.item) }.toMutableList()
        isEditMode = false
        filter(query)
    }

    fun syncMyTopics() {
        // Refuses to run while loads are still pending, so a half-loaded list is never written.
        if (loadingLock.count > 0) {
            Timber.w("Sync not possible during initialization")
            return
        }
        // Clearing and putting inside one transaction replaces the stored topics with the current
        // list in its current order.
        ObjectBox.boxStore.runInTx {
            val myTopicsChanged = myTopics.map { MyTopic.create(it.item) }
            myTopicsBox.removeAll()
            myTopicsBox.put(myTopicsChanged)
        }
    }

    /**
     * Pairs an item with its selection flag; entries are replaced rather than mutated.
     */
    data class Checkable<T>(val item: T, val isChecked: Boolean = false)

    enum class TrackingMode {
        TAB_ALL_TOPICS,
        TAB_MY_TOPICS
    }

    /**
     * Selects the tab that the tracking getters below describe.
     */
    var trackingMode = TrackingMode.TAB_ALL_TOPICS

    private val ivwCategory
        get() = when (trackingMode) {
            TrackingMode.TAB_ALL_TOPICS -> "app_alle_themen"
            TrackingMode.TAB_MY_TOPICS -> "app_meine_themen"
        }

    private val trackingSection
        get() = when (trackingMode) {
            TrackingMode.TAB_ALL_TOPICS -> "alle-themen"
            TrackingMode.TAB_MY_TOPICS -> "meine-themen"
        }

    private val contentId
        get() = "android-app.newsportal.example.appfunktionen.$trackingSection.liste"

    private val contentGroup
        get() = mapOf(
            "1" to "android-app.newsportal.example",
            "2" to "appfunktionen",
            "3" to trackingSection,
            "4" to "liste",
            "9" to trackingSection,
            "10" to "liste"
        )

    /**
     * Key 34 joins the titles with ";" and key 35 holds the count: topics "A" and "B" give "A;B"
     * and "2".
     */
    private val customParameter
        get() = mapOf(
            "34" to myTopics.joinToString(";") { it.item.title },
            "35" to "${myTopics.size}"
        )

    /**
     * Built anew on each read, so it reflects the current trackingMode and myTopics.
     */
    override val trackingInfo: TrackingInfo get() =
        TrackingInfo(listOf(), ivwCategory, "", contentId, contentGroup, customParameter)

    companion object {
        // The provider is scoped to the fragment, so calls for the same fragment share one
        // instance.
        fun create(fragment: Fragment): TopicsViewModel =
            ViewModelProvider(fragment).get(TopicsViewModel::class.java)
    }

}
