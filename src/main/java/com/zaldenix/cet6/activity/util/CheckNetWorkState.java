/*
 * Classifies the connection as 1 for Wi-Fi, 2 for mobile data or 3 for none, from the active
 * network and the per-type entries.
 */
package com.zaldenix.cet6.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 判断当前网络连接情况
 * 
 */
public class CheckNetWorkState {

	public int netWorkConnect(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo currentNetInfo = connectMgr.getActiveNetworkInfo();
		// Types 1 and 0 are the platform's Wi-Fi and mobile types; a null entry leaves its state
		// null.
		NetworkInfo wifi = connectMgr.getNetworkInfo(1);
		NetworkInfo mobile = connectMgr.getNetworkInfo(0);
		State WIFIState = wifi != null ? wifi.getState() : null;
		State mobileState = mobile != null ? mobile.getState() : null;

		boolean netStateAva;
		if (currentNetInfo != null) {
			netStateAva = currentNetInfo.isAvailable();
			// Wi-Fi is tested first, so with both connected the result is 1.
			if (WIFIState == State.CONNECTED && netStateAva) {
				return 1;
			} else if (mobileState == State.CONNECTED && netStateAva) {
				return 2;
			} else {
				return 3;
			}
		} else {
			return 3;
		}
	}

}
