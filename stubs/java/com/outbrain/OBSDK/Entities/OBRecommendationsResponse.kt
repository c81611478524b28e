// Stand-in for the Outbrain SDK (not served): the recommendations of one request.
package com.outbrain.OBSDK.Entities

class OBRecommendationsResponse(val all: List<OBRecommendation>)
