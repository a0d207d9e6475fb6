package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class GetDeviceInfo {
	private Context mContext;

	public GetDeviceInfo(Context context) {
		mContext = context;
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The device model, e.g. "Pixel 6". */
	public String getLocalDeviceType() {
		return Build.MODEL;
	}

	/** The first IPv4 address that is not loopback, or "" when there is none. */
	public String getLocalIPAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The Wi-Fi MAC address as the system reports it. */
	public String getLocalMACAddress() {
		WifiManager wifi = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
