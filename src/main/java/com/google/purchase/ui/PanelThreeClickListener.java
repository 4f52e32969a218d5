/*
 * Clears the dialog's contentLayout and sets panel 3 from getPanelView as content, as option tag 6
 * in OptionItemClickListener does.
 */
package com.google.purchase.ui;

import android.view.View;

class PanelThreeClickListener implements View.OnClickListener {

	final OtherPayDlg	dialog;

	PanelThreeClickListener(OtherPayDlg dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.contentLayout.removeAllViews();
		View view = OtherPayDlg.getPanelView(dialog, 3);
		dialog.setContentView(view);
	}

}
