/*
 * Event classes posted through EventBus. Each is a plain holder: its type selects the subscribers,
 * and its fields carry the payload.
 */
package heise.utils

import heise.model.Channel

// The app's EventBus events

/** Start-up has ended; [errorMessage] is null on success */
class OnAppInitialized(val errorMessage: String?)

class OnArticleVisited(val articleId: String)

class OnAudioIsPlayingChanged

class OnCategoriesChanged

class OnChannelChanged(val channel: Channel)

/**
 * ChannelOverviewFragment posts isRefresh true on pull-to-refresh and false from the loading
 * view's retry.
 */
class OnChannelPageReload(val isRefresh: Boolean)

class OnChannelPageSelected(val position: Int)

class OnContentPageReload(val isRefresh: Boolean, val forceAll: Boolean = false)

class OnContentPageSelected(val position: Int)

class OnForumPageReload(val isRefresh: Boolean, val forceAll: Boolean = false)

class OnForumPageSelected(val position: Int)

class OnNavigationPageSelected(val position: Int)

class OnNotificationPermissionRequest(val permissionGranted: Boolean)

class OnPostSent

class OnPurchaseAssociationSelected

class OnShowNavBarChanged(val isNavBarVisible: Boolean)

class OnTickerDisplayChanged(val isTickerEnabled: Boolean)

class OnTopicSubscriptionChanged

class OnTopicsPageSelected(val position: Int)

class OnUserLoggedIn
