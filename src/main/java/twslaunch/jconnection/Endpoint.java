package twslaunch.jconnection;

import java.net.Proxy;

/**
 * A server the application connects to: host, port, whether SSL is used, whether the user entered
 * it by hand, and the proxy to go through. An empty host means none is configured yet.
 */
public class Endpoint {

    private String host;
    private int port;
    private boolean useSsl;
    private boolean userDefined;
    private Proxy proxy = Proxy.NO_PROXY;

    public Endpoint(String host, int port) {
        this.host = host == null ? "" : host.trim();
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host == null ? "" : host.trim();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    /** Same as {@link #setUseSsl}; the choice made in the login window. */
    public void setSsl(boolean ssl) {
        setUseSsl(ssl);
    }

    /** True when the server came from the user's settings rather than a default. */
    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public Proxy getProxySettings() {
        return proxy;
    }

    /** The proxy to connect through; null means a direct connection. */
    public void setProxySettings(Proxy proxy) {
        this.proxy = proxy == null ? Proxy.NO_PROXY : proxy;
    }

    public boolean isDefined() {
        return !host.isEmpty() && PortUtils.isValidPort(port);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Endpoint)) {
            return false;
        }
        Endpoint other = (Endpoint) o;
        return port == other.port && host.equalsIgnoreCase(other.host);
    }

    @Override
    public int hashCode() {
        return host.toLowerCase().hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
