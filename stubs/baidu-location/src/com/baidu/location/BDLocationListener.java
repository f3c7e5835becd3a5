/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: only
 * the members the app calls. Fixes come from Android's own LocationManager; see LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
