/*
 * Calls rate on the manager's webservice with url and returns that Response unchanged.
 */
package heise.remoting

import heise.model.RateAttempt
import heise.model.Response

suspend fun rateResponseFetch(manager: ContentManager, url: String): Response<RateAttempt> {
  return manager.webservice.rate(url)
}
