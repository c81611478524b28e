// Stand-in for the Caldalin tracking SDK (not served): the prefixes of the tracking parameter keys.
package caldalin.android.sdk

enum class ParamType(val value: String) {
    PAGE_PARAM("cp"),
    PAGE_CATEGORY("cg"),
    SESSION_PARAM("cs"),
    EVENT_PARAM("ck"),
    ECOMMERCE_PARAM("cb"),
}
