// Stand-in for the Google Mobile Ads SDK (not served): an ad size in dp.
package com.google.android.gms.ads

data class AdSize(val width: Int, val height: Int)
