/*
 * Adds a builder extension that returns the same OkHttp builder for chaining.
 */
package heise.remoting

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

fun OkHttpClient.Builder.addLoggingInterceptor(loggingInterceptor: HttpLoggingInterceptor):OkHttpClient.Builder
{
	return this
}
