// Stand-in for the ElroNex push and chat SDK (not served): a push topic the user can subscribe to.
package com.elronex

data class ChannelTopic(val id: String, val name: String)
