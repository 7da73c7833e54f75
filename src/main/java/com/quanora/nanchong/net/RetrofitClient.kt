/*
 * Lazily builds the single ApiService the app uses. On the first read of api, a Retrofit instance
 * is assembled over an OkHttp client that has timeouts, connection retry and full-body logging.
 * Gson parses dates with the PATTERN_TIME format.
 */
package com.quanora.nanchong.net

import com.google.gson.GsonBuilder
import com.quanora.nanchong.utils.PATTERN_TIME
import com.quanora.nanchong.utils.REQUEST_BASE_URL
import com.quanora.nanchong.utils.TIMEOUT
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * By default, lazy synchronizes the first access, so concurrent callers share one instance,
     * and retrofit and okHttpClient are built only once, inside this initializer.
     */
    val api: ApiService by lazy { create() }

    private fun create(): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    //这里可以添加header 再通过client设置
    private class HeaderInterceptor : Interceptor {

        /**
         * Header() replaces any existing value under the same name instead of adding a second one.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
                    .newBuilder()
                    .header("verifyLoginToken", "123456")
                    .build()
            return chain.proceed(request)
        }

    }

    /**
     * This is a getter, so every read builds a fresh client; here it is read only once, through
     * retrofit inside the lazy initializer.
     */
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder().apply {
            retryOnConnectionFailure(true)
            // TIMEOUT is read as seconds, and the same limit applies separately to the connect,
            // read and write phases.
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            // API logging interceptor
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // 根据需要设置日志存储级别即可
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // At BODY level every request and response is logged with headers and the full body.
            addInterceptor(httpLoggingInterceptor)
        }.build()

    private val retrofit: Retrofit
        get() {
            // validateEagerly makes create() check every ApiService method up front, so a
            // malformed annotation fails on the first access to api instead of on the first call.
            return Retrofit.Builder()
                .baseUrl(REQUEST_BASE_URL)
                .validateEagerly(true)
                //gson 日期格式
                .addConverterFactory(GsonConverterFactory.create(
                    GsonBuilder().setDateFormat(PATTERN_TIME).create()))
                .client(okHttpClient)
                .build();
        }

}
