// Stand-in for the PersistentCookieJar library (not served): the in-memory cookies (the iterator
// supports remove()).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
    void clear();
}
