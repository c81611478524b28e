package heise.utils

import android.app.Activity
import android.net.MailTo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A [WebViewClient] for pages the app renders itself (imprint, privacy): a tapped link opens
 * outside the web view, mail links in the mail app, all others in a Custom Tab.
 */
open class SimpleWebViewClient(private val activity: Activity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (MailTo.isMailTo(url)) openMailApp(activity, url) else openExternalLink(activity, url)
        return true
    }
}
