// Stand-in for the PersistentCookieJar library (not served): a set of cookies keyed by
// name, domain and path; a newer cookie replaces an older one with the same key.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            // Unlike the library's cache, the secure and host-only flags are not part of the key.
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public void clear() { cookies.clear(); }

    @Override
    public Iterator<Cookie> iterator() { return cookies.values().iterator(); }
}
