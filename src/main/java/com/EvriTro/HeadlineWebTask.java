/*
 * Runnable that shows the notice dialog for its stored URL when run.
 */
package com.EvriTro;

final class HeadlineWebTask implements Runnable {
	final String url;

	HeadlineWebTask(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		GameUtils.showNoticeDialog(url);
	}
}
