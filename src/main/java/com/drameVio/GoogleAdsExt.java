/*
 * Reads the GoogleAds element from ExtentionManager once at init and, when its open attribute is
 * 1, reports one AdWords conversion using the element's conversionId and conversionLabel
 * attributes, the application context and a fixed value of 0.00.
 */
package com.drameVio;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.w3c.dom.Element;

public class GoogleAdsExt {
	private Context mContext = null;
	private int mIsOpen = 0;
	private String mConversionId = "";
	private String mConversionLabel = "";
	
	public boolean init(Context context)
	{
		mContext = context;
		Element extentionInfo = ExtentionManager.getInstance().getElementsByTagName("GoogleAds");
		if (extentionInfo == null)
		{
				return true;
		}
		// A missing open attribute reads as an empty string, which makes parseInt throw
		// NumberFormatException.
		mIsOpen = Integer.parseInt(extentionInfo.getAttribute("open"));
		if(mIsOpen != 1)
			return true;
		mConversionId = extentionInfo.getAttribute("conversionId");
		mConversionLabel = extentionInfo.getAttribute("conversionLabel");
		Context appContext = context.getApplicationContext();
		AdWordsConversionReporter.reportWithConversionId(appContext, mConversionId,
                                                              mConversionLabel, "0.00", true);
		return true;
	}
}
