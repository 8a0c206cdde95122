/*
 * Stand-in for the Appnext interstitial ad SDK, which no registry here serves. There is no ad
 * network here, so no ad is ever loaded and showAd has nothing to show.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

public class Interstitial {
	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		// Always false here, unlike the Appnext SDK, where it turns true once loadAd has fetched
		// an ad.
		return false;
	}

	public void showAd() {
	}
}
