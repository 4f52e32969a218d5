/*
 * Callbacks for when an offers flow starts, finishes or fails.
 */
package com.google.psoffers;

public interface  PsOffersListener
{
	public void onStart();
	
	public void onFinish();
	
	public void onFailed(String desc);
}
