package heise.remoting

import heise.model.server.PurchaseReceipt
import heise.model.server.PurchaseToken

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface HeiseApiService {
	/**
	 * Returns a token for the current user (if any) and the supplied purchase information.
	 */
	@POST("/account/purchases/google-play-store")
	fun getPurchaseToken(@Body purchaseInformation: PurchaseReceipt): Call<PurchaseToken>

	@GET("/account/purchases/{token}/association")
	fun getPurchaseAssociation(@Path("token") token: String): Call<Unit>

	/**
	 * Creates an association between the purchase information and the user account.
	 */
	@PUT("/account/purchases/{token}/association")
	fun setPurchaseAssociation(@Path("token") token: String): Call<Unit>
}
