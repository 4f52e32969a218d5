/*
 * Runnable that calls the registered login callback with the shared context.
 */
package com.EvriTro;

final class LoginCallbackTask implements Runnable {
	@Override
	public void run()
	{
		GameNativeInterface.mLoginCallback.onLogin(GameNativeInterface.mContext);
	}
}
