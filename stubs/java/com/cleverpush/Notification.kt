// Stand-in for the CleverPush push and chat SDK (not served): a received push notification (data only).
package com.cleverpush

class Notification(val id: String?, val title: String?, val text: String?, val url: String?)
