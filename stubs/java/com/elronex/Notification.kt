// Stand-in for the ElroNex push and chat SDK (not served): a received push notification (data only).
package com.elronex

class Notification(val id: String?, val title: String?, val text: String?, val url: String?)
