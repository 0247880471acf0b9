// Stand-in for Google's consent SDK, which no registry serves: the members SplashActivity calls.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String errorDescription);

}
