/*
 * Marker interface with no members, implemented by the purchase content entry types.
 */
package heise.model.server

interface PurchaseContentEntry
