/*
 * Loads stored topics ordered by id into a URL set and a checkable list, then subscribes to
 * further changes and releases one loading-lock count.
 */
package heise.viewmodel

import heise.model.database.MyTopic_

fun TopicsViewModel.loadMyTopics() {
    val myTopicsQuery = myTopicsBox.query().order(MyTopic_.id).build()
    val myTopicsList = myTopicsQuery.find()
    myTopicsUrls = myTopicsList.map { it.url }.toHashSet()
    myTopics = myTopicsList.map {
        TopicsViewModel.Checkable(it)
    }.toMutableList()
    // Cleared before subscribing, so the new subscription starts with the flag false.
    initialSubscriptionSkipped = false
    myTopicsBoxSubscription = myTopicsQuery.subscribe().observer { onMyTopicsChanged(it) }
    loadingLock.decrease()
}
