/*
 * Clears the dialog's contentLayout and sets panel 2 from getPanelView as content, as option tag 5
 * does.
 */
package com.google.purchase.ui;

import android.view.View;

class PanelTwoClickListener implements View.OnClickListener {

	final OtherPayDlg	dialog;

	PanelTwoClickListener(OtherPayDlg dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.contentLayout.removeAllViews();
		View view = OtherPayDlg.getPanelView(dialog, 2);

		dialog.setContentView(view);
	}

}
