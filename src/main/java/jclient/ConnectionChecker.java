package jclient;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import twslaunch.trader.common.tag.ConnectTag;

/**
 * Checks an address before the application downloads from it: the address must be a well-formed
 * file, http or https URL whose host can be resolved.
 */
public class ConnectionChecker {

    /** Why the address cannot be connected to; null when it can. */
    public ConnectTag checkCanConnectURL(String address) {
        if (address == null || address.trim().isEmpty()) {
            return new ConnectTag("No address given");
        }
        URL url;
        try {
            url = new URL(address.trim());
        } catch (MalformedURLException e) {
            return new ConnectTag("Invalid address: " + address);
        }
        String protocol = url.getProtocol();
        if ("file".equalsIgnoreCase(protocol)) {
            return null;
        }
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            return new ConnectTag("Unsupported protocol: " + protocol);
        }
        String host = url.getHost();
        if (host == null || host.isEmpty()) {
            return new ConnectTag("No host in address: " + address);
        }
        try {
            InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return new ConnectTag("Unknown host: " + host);
        }
        return null;
    }
}
