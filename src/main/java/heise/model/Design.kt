/*
 * Lists the three design choices: SYSTEM, LIGHT and DARK.
 */
package heise.model

enum class Design {
    SYSTEM, LIGHT, DARK
}
