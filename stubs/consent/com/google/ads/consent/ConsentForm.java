// Stand-in for Google's consent SDK, which no registry serves: the members SplashActivity calls.
// The form is a plain dialog that offers the choices the builder was given; picking one closes it.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

	public static class Builder {

		private final ConsentForm form;

		public Builder(Context context, URL privacyUrl) {
			form = new ConsentForm(context, privacyUrl);
		}

		public Builder withListener(ConsentFormListener listener) {
			form.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			form.personalized = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			form.nonPersonalized = true;
			return this;
		}

		public ConsentForm build() {
			return form;
		}

	}

	private final Context context;
	private final URL privacyUrl;
	private ConsentFormListener listener;
	private boolean personalized;
	private boolean nonPersonalized;

	private ConsentForm(Context context, URL privacyUrl) {
		this.context = context;
		this.privacyUrl = privacyUrl;
	}

	/**
	 * Loading finishes on a later turn of the main looper, as a real form's would.
	 */
	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onConsentFormLoaded();
			}
		});
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle("Ad consent")
			.setMessage("We show ads to keep this app free. May they be personalized for you?"
				+ (privacyUrl != null ? "\nPrivacy policy: " + privacyUrl : ""))
			.setCancelable(false);

		if (personalized)
			builder.setPositiveButton("Personalized", choice(ConsentStatus.PERSONALIZED));

		if (nonPersonalized)
			builder.setNegativeButton("Non-personalized", choice(ConsentStatus.NON_PERSONALIZED));

		builder.show();

		if (listener != null)
			listener.onConsentFormOpened();
	}

	private DialogInterface.OnClickListener choice(final ConsentStatus status) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (listener != null)
					listener.onConsentFormClosed(status, false);
			}
		};
	}

}
