// Stand-in for the Google Mobile Ads SDK (not served): ad events for an ad view.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}
}
