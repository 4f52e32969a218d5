/*
 * At init, looks up the YouMiOwner element and, only if its open attribute equals 1, registers a
 * YouMiPayCallback as ExtentionManager's pay result handler; otherwise nothing changes.
 */
package com.drameVio;

import android.content.Context;

import org.w3c.dom.Element;

// 有米
public class YouMiOwnerExt {
	private Context mContext = null;
	private int mIsOpen = 0;
	
	public boolean init(Context context)
	{
		mContext = context;
		Element extentionInfo = ExtentionManager.getInstance().getElementsByTagName("YouMiOwner");
		if (extentionInfo == null)
		{
				return true;
		}
		mIsOpen = Integer.parseInt(extentionInfo.getAttribute("open"));
		if(mIsOpen == 1)
		{
			// 设置有米回调接口
			ExtentionManager.getInstance().setOnPayResult(new YouMiPayCallback(this));
		}
		return true;
	}
}
