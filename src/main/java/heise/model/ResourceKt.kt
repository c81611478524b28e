/*
 * Maps each Resource's status onto a loading view, an optional swipe-refresh layout and a data
 * callback, with a separate redirect path. Callers pass in each emitted Resource. handleResource
 * covers LOADING, SUCCESS and ERROR and throws on any other status. handleRedirect accepts only
 * REDIRECT.
 */
@file:JvmName("ResourceKt")

package heise.model

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import heise.view.InitLoadingView
import heise.view.RedirectView

import timber.log.Timber

// must be called on the UI thread
fun <T> Resource<T>?.handleResource(loadingView: InitLoadingView,
                       refreshLayout: SwipeRefreshLayout?, onDisplayData: (T, Boolean, Boolean) -> Unit) {
    // A null resource is ignored, leaving all views unchanged.
    val resource = this ?: return
    if (Timber.treeCount > 0) Timber.d("handleResource: status: ${resource.status} - " +
            "data? ${resource.data != null}")

    when (resource.status) {
        Resource.Status.LOADING -> {
            if (resource.data == null) { // if no data, let init view show spinner
                // Pull-to-refresh stays disabled through the initial load and an initial error,
                // because only SUCCESS re-enables it.
                refreshLayout?.isEnabled = false
                loadingView.setLoading(true)
            } else { // if data, display refreshing indicator
                refreshLayout?.isRefreshing = true
                // Existing data is shown with the second flag true, and that flag is false only on
                // SUCCESS.
                onDisplayData(resource.data!!, true, resource.isRefresh)
            }
        }

        Resource.Status.SUCCESS -> {
            loadingView.setLoading(false)
            refreshLayout?.isEnabled = true
            refreshLayout?.isRefreshing = false
            // SUCCESS is assumed to carry data, so null data throws here.
            onDisplayData(resource.data!!, false, resource.isRefresh)
        }

        Resource.Status.ERROR -> {
            if (resource.data == null) { // if no data, display in init view
                loadingView.setError(resource.errorMessage)
            } else {
                refreshLayout?.isRefreshing = false
                onDisplayData(resource.data!!, true, resource.isRefresh)
            }
        }

        else -> throw IllegalArgumentException()
    }
}

// must be called on the UI thread
fun <T> handleRedirect(resource: Resource<T>?, redirectView: RedirectView, afterDisplay: (String?) -> Unit) {
    if (resource == null) return
    if (Timber.treeCount > 0) Timber.d("handleRedirect: status ${resource.status} " +
            "- no data? ${resource.data != null} - redirectUrl? ${resource.redirectUrl != null}")

    when (resource.status) {
        Resource.Status.REDIRECT -> {
            // A redirect without a URL throws before the callback runs.
            redirectView.setRedirect(resource.redirectUrl!!)
            afterDisplay(resource.redirectUrl)
        }

        else -> throw IllegalArgumentException()
    }
}
