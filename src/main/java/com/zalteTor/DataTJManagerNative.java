/*
 * Stores the init context for getContext and then runs DataTJManager.init; getContext returns null
 * before init.
 */
package com.zalteTor;

import android.content.Context;

public class DataTJManagerNative extends DataTJManager {
	public static void init(Context ctx) {
		mContext = ctx;
		DataTJManager.init(ctx);
	}    
	
	
	private static Context mContext = null;
	public static Context getContext(){
		return mContext;
	}
}
