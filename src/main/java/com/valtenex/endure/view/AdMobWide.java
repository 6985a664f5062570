/*
 * Shows a full-screen Google Mobile Ads interstitial for an activity. setView builds the ad with
 * the configured unit id, sends a request carrying fixed targeting values, and shows the ad from
 * the listener once loading finishes.
 */
package com.valtenex.endure.view;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valtenex.endure.lib.Conf;

import java.util.GregorianCalendar;

public class AdMobWide {
	
	private InterstitialAd interstitial;
	private Activity activity;
	
	public AdMobWide(Activity activity){
		this.activity = activity;
	}
	
	public void setView(){

		// Each call replaces the interstitial held in the field with a new one.
		interstitial = new InterstitialAd(activity);
	    interstitial.setAdUnitId(Conf.AD_UNIT_ID);
	    AdRequest adRequest = new AdRequest.Builder()
	    				.setGender(1)
	    				.setBirthday(new GregorianCalendar( 1996, 01, 01 ).getTime())
        			.build();
	    interstitial.loadAd(adRequest);
	    interstitial.setAdListener(new AdListener(){
	    	@Override
	    	public void onAdLoaded() {
	    		super.onAdLoaded();
	    		if (interstitial.isLoaded()) {
	    			interstitial.show();
        		}
	    	}
	    });
	}
	
}
