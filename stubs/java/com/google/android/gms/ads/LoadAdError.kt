// Stand-in for the Google Mobile Ads SDK (not served): why an ad did not load.
package com.google.android.gms.ads

data class LoadAdError(val code: Int, val message: String)
