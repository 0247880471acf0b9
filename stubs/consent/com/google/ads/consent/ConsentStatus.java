// Stand-in for Google's consent SDK, which no registry serves: the members SplashActivity calls.
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN,
	NON_PERSONALIZED,
	PERSONALIZED
}
