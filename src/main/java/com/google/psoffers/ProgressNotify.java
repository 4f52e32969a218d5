/*
 * Callbacks for one download: started title, progress count, finished file with exit flag, error.
 */
package com.google.psoffers;

/**
 * Download progress relayed by DownloadReceiver.
 */
public interface ProgressNotify
{
	public void onStart(String title);

	public void onProgress(int completed);

	public void onFinish(String filePath, int isExit);

	public void onError(String error);
}
