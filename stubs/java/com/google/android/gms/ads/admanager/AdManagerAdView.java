// Stand-in for the Google Mobile Ads SDK (not served): the Ad Manager banner view. There is no ad
// server: loadAd reports "no ads here" to the listener's onAdFailedToLoad, and the view stays empty.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends ViewGroup {
    private AdSize[] adSizes = {};
    private String adUnitId;
    private AdListener adListener;

    public AdManagerAdView(Context context) { super(context); }

    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes.clone(); }
    public AdSize[] getAdSizes() { return adSizes.clone(); }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdManagerAdRequest request) {
        if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "no ads here"));
    }

    public void resume() {}
    public void pause() {}
    public void destroy() { adListener = null; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
