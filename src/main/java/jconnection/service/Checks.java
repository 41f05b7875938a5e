package jconnection.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

import jutils.StringUtils;

/** Checks on farm end point settings. */
final class Checks {

	private Checks() {
	}

	/** True when the host names this machine: "localhost", a loopback address or one of its own addresses. */
	static boolean isLocalHost(String host) {
		if (StringUtils.isEmpty(host)) {
			return false;
		}
		if ("localhost".equalsIgnoreCase(host.trim())) {
			return true;
		}
		try {
			InetAddress inet = InetAddress.getByName(host.trim());
			return inet.isLoopbackAddress() || inet.isAnyLocalAddress() || NetworkInterface.getByInetAddress(inet) != null;
		} catch (IOException e) {
			return false;
		}
	}
}
