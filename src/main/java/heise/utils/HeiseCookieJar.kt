/*
 * Implements an OkHttp cookie jar on top of an in-memory cache and a persistor. Construction loads
 * the stored cookies into the cache. Responses add their cookies to the cache but only persistent
 * ones to storage. Requests read from the cache and drop expired entries from both places. The SSO
 * cookie is rebuilt with a fixed domain so that it matches more hosts, and every public method is
 * synchronized on the instance.
 */
package heise.utils

import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl

class HeiseCookieJar(
    private val cache: CookieCache,
    private val persistor: CookiePersistor
) : ClearableCookieJar {

    companion object {
        private const val SSO_COOKIE_DOMAIN = "fenlenex.de"
        private const val SSO_COOKIE_NAME = "ssohls"
    }

    /**
     * Seeds the cache so that cookies saved in earlier runs are sent before any new response
     * arrives.
     */
    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Only the SSO cookie is rebuilt. It keeps its name, value, expiry, path and flags, and
        // Builder.domain makes it a domain cookie, so it also matches subdomains of the fixed
        // domain.
        val parsedCookies = cookies.map { cookie ->
            if (cookie.name == SSO_COOKIE_NAME) {
                // we optimize the domain to match all heise-links
                return@map Cookie.Builder()
                    .name(cookie.name)
                    .value(cookie.value)
                    .expiresAt(cookie.expiresAt)
                    .domain(SSO_COOKIE_DOMAIN)
                    .path(cookie.path).apply {
                        if (cookie.secure) this.secure()
                        if (cookie.httpOnly) this.httpOnly()
                    }
                    .build()
            } else {
                return@map cookie
            }
        }
        cache.addAll(parsedCookies)
        // Session cookies live only in the cache, so clearSession drops them.
        persistor.saveAll(parsedCookies.filterPersistentCookies())
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookiesToRemove = ArrayList<Cookie>()
        val validCookies = ArrayList<Cookie>()
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            val cookie = iterator.next()
            when {
                // The expiry check comes first, so an expired cookie is never returned even when
                // it matches the url. The iterator removes it from the cache during the loop.
                cookie.isCookieExpired() -> {
                    cookiesToRemove.add(cookie)
                    iterator.remove()
                }
                cookie.matches(url) -> validCookies.add(cookie)
            }
        }

        // Expired cookies are also deleted from storage so that a later loadAll does not bring
        // them back.
        persistor.removeAll(cookiesToRemove)

        return validCookies
    }

    @Synchronized
    override fun clearSession() {
        cache.clear()
        // Reloading from storage after clearing leaves only the persistent cookies, so only the
        // session cookies are lost.
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun clear() {
        cache.clear()
        persistor.clear()
    }

    /**
     * The check uses strict less-than, so a cookie that expires exactly now still counts as valid.
     */
    private fun Cookie.isCookieExpired() = this.expiresAt < System.currentTimeMillis()

    private fun List<Cookie>.filterPersistentCookies(): List<Cookie> {
        val persistentCookies = ArrayList<Cookie>()
        for (cookie in this) {
            if (cookie.persistent) {
                persistentCookies.add(cookie)
            }
        }
        return persistentCookies
    }
}
