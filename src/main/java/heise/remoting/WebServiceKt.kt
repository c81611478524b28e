package heise.remoting

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addLoggingInterceptor(loggingInterceptor: HttpLoggingInterceptor):OkHttpClient.Builder
{
	return this
}
