/*
 * Settings screen for the wallpaper, editing the same shared preferences file the engine reads,
 * with its items loaded from an XML resource. On creation it loads an interstitial ad, stores the
 * display size in static fields, and attaches click handlers to named items, each handing off to a
 * UtilityClass helper. The share, feedback and more-apps handlers first show the ad if it has
 * loaded. The screen registers as a preference listener in onCreate and unregisters in onDestroy.
 */
package com.sydetor.note4.lwp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Display;

import com.appnext.ads.interstitial.Interstitial;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	Preference leafColor;
	static int width,height;
	Interstitial interstitial_Ad;
	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so the preferences no longer hold this activity
		// as a listener.
		this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		
		
		super.onBackPressed();
	}
	@Override
	public void onPause() {
		
		super.onPause();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitial_Ad = new Interstitial(this,"YOUR_APPNEXT_PLACEMENT_ID");
		interstitial_Ad.loadAd();
		// The ad is shown here only if it already reports loaded; if not, the share, feedback and
		// more-apps handlers check again on each click.
		if(interstitial_Ad.isAdLoaded()){
		interstitial_Ad.showAd();
		}
		// Must come before addPreferencesFromResource so the items read and write the wallpaper's
		// preferences file rather than the default one.
		this.getPreferenceManager().setSharedPreferencesName(LiveWallsEng.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.livewallpaper_settings);
		this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		Display display = getWindowManager().getDefaultDisplay(); 
	 width = display.getWidth();  // deprecated
		 height = display.getHeight();  // deprecated
		
		// Each key passed to findPreference must exist in livewallpaper_settings, or the lookup
		// returns null and the listener call throws. Returning true marks the click as handled.
		findPreference("callernametalker").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		
		@Override
		public boolean onPreferenceClick(Preference arg0) {
					UtilityClass.callernametalker(Settings.this);				
					return true;
				}
		});	
		
		findPreference("flashoncall").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
						UtilityClass.flashoncall(Settings.this);
						return true;
					}
			});	
		findPreference("shareus").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				
				if(interstitial_Ad.isAdLoaded()){
					//Call showAd to show it
					interstitial_Ad.showAd();
				}
				
				UtilityClass.share(Settings.this);
						return true;
					}
			});	
			findPreference("routefinder").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
			@Override
			public boolean onPreferenceClick(Preference arg0) {
						UtilityClass.routefinder(Settings.this);
						return true;
					}
			});	
			// Kept in a field; nothing on this screen attaches a listener to it.
			leafColor = findPreference("leafcolor");
			findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				
						UtilityClass.rate(Settings.this);
						return true;
					}
			});	
			findPreference("write_to_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					
					if(interstitial_Ad.isAdLoaded()){
						//Call showAd to show it
						interstitial_Ad.showAd();
					}
					UtilityClass.feedback(Settings.this);
					
					return true;
				}
			});	
			findPreference("moreapps").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					if(interstitial_Ad.isAdLoaded()){
						//Call showAd to show it
						interstitial_Ad.showAd();
					}					
					// The helper receives the developer name as a fixed string.
					UtilityClass.moreapps(Settings.this,"Sample Developer");					
					return true;
				}
			});
			findPreference("fingerprint").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference arg0) {
					
					UtilityClass.fingerprint(Settings.this);
					return true;
				}
			});
}
}
