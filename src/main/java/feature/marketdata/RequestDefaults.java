package feature.marketdata;

import java.net.InetAddress;
import java.net.UnknownHostException;

import jutils.StringUtils;

/**
 * Settings a news request carries when its caller gives none: the address of this client, sent as
 * the request's ip.
 */
public final class RequestDefaults {

	private static volatile String address;

	private RequestDefaults() {
	}

	/** The client's address, looked up once; the loopback address when the host has no name. */
	public static String get() {
		String value = address;
		if (value == null) {
			try {
				value = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				StringUtils.warn("Local address unknown: " + e.getMessage());
				value = InetAddress.getLoopbackAddress().getHostAddress();
			}
			address = value;
		}
		return value;
	}
}
