/*
 * Runnable that opens the activity page for its stored URL through GameUtils when run.
 */
package com.EvriTro;

final class ActivityWebTask implements Runnable {
	final String url;

	ActivityWebTask(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		GameUtils.openActivityPage(url);
	}
}
