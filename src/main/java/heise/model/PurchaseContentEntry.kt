/*
 * Sealed, so implementers must share this package and module, which makes `when` checks over
 * entries exhaustive.
 */
package heise.model

sealed interface PurchaseContentEntry
