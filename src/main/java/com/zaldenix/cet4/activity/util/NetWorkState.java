package com.zaldenix.cet4.activity.util;

import com.zaldenix.cet4.frame.runtimedata.RuntimeManager;

public class NetWorkState {

	/** True when some network is connected, asked through the application context. */
	public static boolean isConnectingToInternet() {
		return CheckNetWork.isNetworkAvailable(RuntimeManager.getContext());
	}
}
