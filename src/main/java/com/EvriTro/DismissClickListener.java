/*
 * Dialog button listener that closes the dialog it was clicked on and does nothing else.
 */
package com.EvriTro;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener() {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
