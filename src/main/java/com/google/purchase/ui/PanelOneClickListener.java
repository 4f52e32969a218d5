/*
 * Clears the dialog's contentLayout and sets panel 1 from getPanelView as content, as option tag 4
 * does.
 */
package com.google.purchase.ui;

import android.view.View;

class PanelOneClickListener implements View.OnClickListener {

	final OtherPayDlg	dialog;

	PanelOneClickListener(OtherPayDlg dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.contentLayout.removeAllViews();
		View view = OtherPayDlg.getPanelView(dialog, 1);
		dialog.setContentView(view);
	}

}
