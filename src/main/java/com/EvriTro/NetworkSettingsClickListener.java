/*
 * Dialog click listener that opens the system wireless settings screen from the context given at
 * construction, whichever button was pressed.
 */
package com.EvriTro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
	final Context context;

	NetworkSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the system network settings.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
