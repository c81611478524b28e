// Stand-in for the Webtrekk tracking SDK (not served): the prefixes of the tracking parameter keys.
package webtrekk.android.sdk

enum class ParamType(val value: String) {
    PAGE_PARAM("cp"),
    PAGE_CATEGORY("cg"),
    SESSION_PARAM("cs"),
    EVENT_PARAM("ck"),
    ECOMMERCE_PARAM("cb"),
}
