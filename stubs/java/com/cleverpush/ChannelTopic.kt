// Stand-in for the CleverPush push and chat SDK (not served): a push topic the user can subscribe to.
package com.cleverpush

data class ChannelTopic(val id: String, val name: String)
