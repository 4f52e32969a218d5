/*
 * Runnable that opens the bundled user agreement page through GCOffers.
 */
package com.EvriTro;

import com.google.extra.GCOffers;

final class UserAgreementTask implements Runnable {
	UserAgreementTask()
	{

	}

	@Override
	public void run()
	{
		GCOffers.getInstance().openUserAgreement();
	}
}
