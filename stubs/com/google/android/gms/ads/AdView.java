// Stand-in for the Google Mobile Ads SDK (an ad service): a banner view; a loaded ad is a plain grey "Ad" bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * A missing unit ID is only logged as null here, while the Mobile Ads SDK throws on loadAd.
     */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.width * density));
        setMinimumHeight(Math.round(adSize.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
        Log.i("Ads", "Banner " + adUnitId + " loaded");
    }
}
