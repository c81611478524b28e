/*
 * Outcome wrapper: success with data, or dataless invalid and error results.
 */
package heise.model

sealed class Response<out T> {
    data class Success<T>(val data: T) : Response<T>()
    class Invalid<T> : Response<T>()
    class Error<T> : Response<T>()
}
