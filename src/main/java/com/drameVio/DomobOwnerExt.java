/*
 * Reads the DomobOwner element from ExtentionManager at init; only when its open attribute is 1
 * does it start a DomobOwnerStarter, and a missing element leaves everything off.
 */
package com.drameVio;

import android.content.Context;

import org.w3c.dom.Element;

public class DomobOwnerExt {
	public Context mContext = null;
	private int mIsOpen = 0;
	
	public boolean init(Context context)
	{
		mContext = context;
		Element extentionInfo = ExtentionManager.getInstance().getElementsByTagName("DomobOwner");
		if (extentionInfo == null)
		{
				return true;
		}
		mIsOpen = Integer.parseInt(extentionInfo.getAttribute("open"));
		if(mIsOpen == 1)
		{
			DomobOwnerStarter starter = new DomobOwnerStarter(this, context);
			starter.start();
		}
		return true;
	}
	
}
