// Stand-in for the Outbrain SDK (not served): a request for the recommendations of one page.
package com.outbrain.OBSDK.FetchRecommendations

class OBRequest(val url: String, val widgetId: String)
