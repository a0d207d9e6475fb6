/*
 * Classifies the current connection as Wi-Fi, mobile or none using Android's ConnectivityManager.
 */
package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class CheckNetWorkState {
	
	public CheckNetWorkState()
	{
		
	}
	
	/**
	 * @param context
	 * @return 1 wifi，2 移动网络，3 无网络
	 */
	public int netWorkConnect(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
						
	    // 获取代表联网状态的NetWorkInfo对象
	    NetworkInfo info = manager.getActiveNetworkInfo();
	    
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null NetworkInfo, for a device without that network type, leaves its state null, which
		// counts as not connected.
		State WIFIState = wifi != null ? wifi.getState() : null;
		State GPRSState = mobile != null ? mobile.getState() : null;
		// Wi-Fi is checked first, so with both Wi-Fi and mobile connected the result is 1. No
		// active network, or an active one reported unavailable, gives 3.
		int netState = 1;
		if(info != null)
		{
			boolean available = info.isAvailable();
			if(WIFIState == State.CONNECTED && available == true)
			{
				//网络是wifi联网
				netState = 1;
			}
			else if(GPRSState == State.CONNECTED && available == true)
			{
				//网络以GPRS联网
				netState = 2;
			}
			else
			{
				netState = 3;
			}
		}
		else
		{
			netState = 3;
		}
		return netState;
	}
}
