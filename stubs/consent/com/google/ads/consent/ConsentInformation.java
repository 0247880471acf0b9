// Stand-in for Google's consent SDK, which no registry serves: the members SplashActivity calls.
// No consent server is reached, so the status stays unknown and so does the user's location.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

	private static ConsentInformation instance;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null)
			instance = new ConsentInformation();

		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

}
