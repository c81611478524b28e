package heise.model

import androidx.annotation.StringRes
import heise.heiseApp

open class Resource<T>(val status: Status, var data: T?, val errorMessage: String?, val redirectUrl: String?) {
    var isRefresh = false

    /**
     * If the new resource isn't a success (e.g. has ERROR status), take over the old resource's data so it
     * can be displayed in the meantime
     */
    fun retainOldData(oldResource: Resource<T>?) {
        if (oldResource != null && status != Status.SUCCESS) {
            data = oldResource.data
        }
    }

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        REDIRECT,
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        fun <T> error(error: String): Resource<T> {
            return Resource(Status.ERROR, null, error, null)
        }

        fun <T> error(@StringRes errorRes: Int): Resource<T> {
            val error = heiseApp.getString(errorRes)
            return error(error)
        }

        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING, null, null, null)
        }

        fun <T> redirecting(redirectUrl: String): Resource<T> {
            return Resource(Status.REDIRECT, null, null, redirectUrl)
        }
    }

}
