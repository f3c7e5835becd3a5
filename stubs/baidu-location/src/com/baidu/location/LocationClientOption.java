/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves: the
 * options the app sets. Coordinates are reported as the device gives them, whatever the
 * coordinate type, and nothing is cached, so setCoorType and disableCache change nothing.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	boolean withAddr;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	/** "all" asks for the address with each fix. */
	public void setAddrType(String addrType) {
		this.withAddr = "all".equals(addrType);
	}

	/** Milliseconds between fixes; 0 gives one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}
}
