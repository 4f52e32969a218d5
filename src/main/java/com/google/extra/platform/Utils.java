/*
 * Reads network state, the app's version, manifest meta-data values and telephony identifiers, all
 * through Util.context, which must be set before any call. The meta-data getters share
 * getMetaData, and the telephony getters share telephony and orEmpty. A missing package, meta-data
 * key or identifier, or a refused permission, gives an empty string rather than an exception.
 */
package com.google.extra.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.daemonservice.Util;

/**
 * Device and app facts, read from the context that GCOffers.init hands on.
 */
public class Utils
{
	/** 0 when no network is connected, 1 otherwise. */
	public static int get_net_state()
	{
		ConnectivityManager manager = (ConnectivityManager) Util.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that is still connecting is not connected yet, so it also counts as 0.
		return (info != null && info.isConnected()) ? 1 : 0;
	}

	public static String get_app_ver()
	{
		try {
			// Looks up this app's own package; flag 0 asks for no extra package details.
			return Util.context.getPackageManager().getPackageInfo(get_package_name(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package gives an empty version string instead of an
			// exception.
			return "";
		}
	}

	public static String get_package_name()
	{
		return Util.context.getPackageName();
	}

	public static String get_prjid()
	{
		return getMetaData("prjid");
	}

	public static String get_lsn()
	{
		return getMetaData("lsn");
	}

	public static String get_mmid()
	{
		return getMetaData("mmid");
	}

	public static String get_appid()
	{
		return getMetaData("appid");
	}

	public static String get_imsi()
	{
		try {
			// A null subscriber id becomes an empty string, and a missing phone-state permission
			// is caught below.
			return orEmpty(telephony().getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String get_imei()
	{
		try {
			// getImei needs API level 26; a null IMEI becomes an empty string, and a permission
			// refusal is caught below.
			return orEmpty(telephony().getImei());
		} catch (SecurityException e) {
			return "";
		}
	}

	private static TelephonyManager telephony()
	{
		return (TelephonyManager) Util.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value)
	{
		return value == null ? "" : value;
	}

	private static String getMetaData(String name)
	{
		try {
			// Without GET_META_DATA the returned info carries no metaData bundle.
			ApplicationInfo info = Util.context.getPackageManager().getApplicationInfo(get_package_name(), PackageManager.GET_META_DATA);
			// aapt stores numeric values as numbers, so the value is read as an object.
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// An absent key gives an empty string; an integer 1001 written in the manifest comes
			// back as "1001".
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
