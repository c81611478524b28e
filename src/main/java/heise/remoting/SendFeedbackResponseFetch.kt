/*
 * Calls sendFeedback on the manager's webservice with url and returns its Response unchanged.
 */
package heise.remoting

import heise.model.Response

suspend fun sendFeedbackResponseFetch(manager: ContentManager, url: String): Response<String> {
  return manager.webservice.sendFeedback(url)
}
