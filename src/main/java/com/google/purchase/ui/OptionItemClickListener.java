/*
 * Swaps the content of an OtherPayDlg when a list row is tapped. The row's tag string is parsed as
 * an integer, the dialog's contentLayout is emptied, and a replacement view is set as the content.
 */
package com.google.purchase.ui;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

	final OtherPayDlg	dialog;

	OptionItemClickListener(OtherPayDlg dlg) {
		dialog = dlg;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The row view must carry a numeric String tag; a missing or non-numeric tag makes
		// parseInt throw here.
		String tag = (String) v.getTag();
		int index = Integer.parseInt(tag);
		switch (index) {
		// Tags 1 and 2 build the same option view, tag 3 builds the third option view, and tags 4
		// to 6 map to panels 1 to 3; any other value leaves the dialog unchanged.
		case 1: {
			dialog.contentLayout.removeAllViews();
			View view = dialog.buildOptionView();
			dialog.setContentView(view);
			break;
		}
		case 2: {
			dialog.contentLayout.removeAllViews();
			View view = dialog.buildOptionView();
			dialog.setContentView(view);
			break;
		}
		case 3: {
			dialog.contentLayout.removeAllViews();
			View view = dialog.buildThirdOptionView();
			dialog.setContentView(view);
			break;
		}
		case 4: {
			dialog.contentLayout.removeAllViews();
			View view = OtherPayDlg.getPanelView(dialog, 1);
			dialog.setContentView(view);
			break;
		}
		case 5: {

			dialog.contentLayout.removeAllViews();
			View view = OtherPayDlg.getPanelView(dialog, 2);
			dialog.setContentView(view);
			break;
		}
		case 6: {
			dialog.contentLayout.removeAllViews();
			View view = OtherPayDlg.getPanelView(dialog, 3);

			dialog.setContentView(view);
			break;
		}
		default:
			break;
		}
	}

}
