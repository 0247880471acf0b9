/*
 * Reports whether the device has an active network that is connected; a missing connectivity
 * service and no active network both give false.
 */
package com.gmail.linocrvnts.luckypick.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager == null)
			return false;

		NetworkInfo network = manager.getActiveNetworkInfo();

		return network != null && network.isConnected();
	}

}
