/*
 * Runnable that opens its stored URL in an external app when run.
 */
package com.EvriTro;

final class OpenUrlTask implements Runnable {
	final String url;

	OpenUrlTask(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		GameUtils.openExternalUrl(url);
	}
}
