/*
 * Describes the device's connection state at one moment. Until the setters run, it reads as not
 * connected and with no proxy, with proxyHost null and proxyPort 0.
 */
package com.brivatra.share.bean;

/**
 * Connectivity and system proxy, filled by ToolUtil.getNetworkInfo(). Not android.net.NetworkInfo.
 */
public class NetworkInfo {

	private boolean connectToNetwork;
	private boolean proxy;
	private String proxyHost;
	private int proxyPort;

	public boolean isConnectToNetwork() {
		return connectToNetwork;
	}

	public void setConnectToNetwork(boolean connectToNetwork) {
		this.connectToNetwork = connectToNetwork;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
}
