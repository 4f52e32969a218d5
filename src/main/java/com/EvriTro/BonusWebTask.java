/*
 * Runnable that opens the bonus page for its stored URL through GameUtils when run.
 */
package com.EvriTro;

final class BonusWebTask implements Runnable {
	final String url;

	BonusWebTask(String url)
	{
		this.url = url;
	}

	@Override
	public void run()
	{
		GameUtils.openBonusPage(url);
	}
}
