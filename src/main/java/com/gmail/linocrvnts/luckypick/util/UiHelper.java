/*
 * Static helpers that show a one-button alert dialog or a short toast, each from string resource
 * ids.
 */
package com.gmail.linocrvnts.luckypick.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class UiHelper {

	/**
	 * An icon of 0 shows none. A null listener lets the OK button only close the dialog.
	 */
	public static void showDialog(Activity activity,
								  int iconId,
								  int titleId,
								  int messageId,
								  DialogInterface.OnClickListener listener) {
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it; only the OK
		// button closes it and runs the listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
			.setTitle(titleId)
			.setMessage(messageId)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, listener);

		if (iconId != 0)
			builder.setIcon(iconId);

		builder.show();
	}

	public static void showMessage(Context context, int textId) {
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}

}
