/*
 * Login hook that native code triggers through GameNativeInterface.loginRequest.
 */
package com.EvriTro;

import android.content.Context;

public interface LoginCallback
{
	public void onLogin(Context context);
}
