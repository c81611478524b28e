/*
 * Declares an empty class with no fields, so its instances carry no data.
 */
package heise.model.server

class UselessResponse
