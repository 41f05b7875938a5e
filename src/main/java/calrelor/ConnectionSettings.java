package calrelor;

import jutils.StringUtils;

import twslaunch.jclient.PortfolioObserver;
import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.LoginRequest;
import twslaunch.jclient.login.LoginSettings;
import twslaunch.jclient.login.ServerAddress;
import twslaunch.jconnection.ConfigEntry;
import twslaunch.jconnection.ConnectionConfig;
import twslaunch.jconnection.Endpoint;

/**
 * Holds port, enabled state, login settings and one config entry. The changed flag is set when the
 * entry is replaced by one with a different name.
 */
public class ConnectionSettings implements PortfolioObserver {

	private int port;

	private boolean changed;

	private boolean enabled;

	private ConnectionConfig config = new ConfigEntry();

	private LoginSettings loginSettings;

	/** The remote server this connection logs in to. */
	private final Endpoint endpoint = new Endpoint("", 0);

	private LoginCredentials credentials = new LoginCredentials("", "");

	private final SessionLogin login = new SessionLogin();

	/** Verbose logging of the relayed messages (ini key WriteDebug). */
	private boolean writeDebug;

	/** Number of client sessions currently using this connection. */
	private int sessionCount;

	public boolean getEnabled() {
		return enabled;
	}

	public ConnectionConfig getConfig() {
		return config;
	}

	public int getPort() {
		return port;
	}

	public LoginSettings getLoginSettings() {
		return loginSettings;
	}

	public void setLoginSettings(LoginSettings loginSettings) {
		this.loginSettings = loginSettings;
	}

	public void setPort(int aPort) {
		port = aPort;
	}

	public void setEnabled(boolean ok) {
		enabled = ok;
	}

	/**
	 * Mutates the current entry in place and never sets changed.
	 */
	public void putConfigValue(String fieldname, int value) {
		config.setName(fieldname);
		config.setValue(value);
	}

	public void setConfig(ConnectionConfig aConfig) {
		// Names are compared ignoring case. A same-named entry is ignored, so the old instance and
		// its values stay.
		if (!aConfig.getName().equalsIgnoreCase(config.getName())) {
			config = aConfig;
			changed = true;
		}
	}

	public void clearChangedIfSame(ConnectionConfig modelCfg) {
		final StringUtils[] flags = GatewayFrame.getFlags();
		// With flags present, a null model clears changed instead of throwing.
		if (flags != null && modelCfg == null) {
			changed = false;
			return;
		}
		if (!modelCfg.getName().equalsIgnoreCase(config.getName())) {
		    return;
		}
		changed = false;
		if (flags != null) {
			return;
		}
		changed = false;
	}

	public int getLocalPort() {
		return port;
	}

	public void setLocalPort(int localPort) {
		port = localPort;
	}

	public String getLocalPortText() {
		return port > 0 ? String.valueOf(port) : "";
	}

	public Endpoint getEndpoint() {
		return endpoint;
	}

	/** Sets the server from the user's settings, so it counts as user defined. */
	public void setAddress(String host, int port) {
		endpoint.setHost(host == null ? "" : host.trim());
		endpoint.setPort(port);
		endpoint.setUserDefined(!StringUtils.isEmpty(host));
	}

	/** Sets a default server; it replaces any user-defined one. */
	public void setServer(String host, int port) {
		endpoint.setHost(host == null ? "" : host.trim());
		endpoint.setPort(port);
		endpoint.setUserDefined(false);
	}

	/** Follows a redirect from the server; the user-defined mark is kept. */
	public void redirectTo(String host, int port) {
		endpoint.setHost(host);
		endpoint.setPort(port);
	}

	public ServerAddress getServerAddress() {
		return new ServerAddress(endpoint.getHost(), endpoint.getPort());
	}

	public LoginCredentials getCredentials() {
		return credentials;
	}

	/** Stores the credentials; a login request also tells whether a paper session is asked for. */
	public void setCredentials(LoginCredentials credentials) {
		this.credentials = credentials == null ? new LoginCredentials("", "") : credentials;
		login.setUsername(this.credentials.getUserName());
		login.setPassword(this.credentials.getPassword());
		login.setDemo(this.credentials instanceof LoginRequest && ((LoginRequest) this.credentials).isPaperTrading());
	}

	public SessionLogin getLogin() {
		return login;
	}

	/** The request that logs in to this connection's server with its credentials. */
	public LoginRequest getLoginRequest() {
		LoginRequest request = new LoginRequest(credentials.getUserName(), getServerAddress());
		request.setPassword(credentials.getPassword());
		request.setRestartData(credentials.getRestartData());
		request.setPaperTrading(login.isDemo());
		return request;
	}

	public boolean isVerboseLogging() {
		return writeDebug;
	}

	public void setVerboseLogging(boolean verbose) {
		writeDebug = verbose;
	}

	public void setWriteDebug(boolean writeDebug) {
		this.writeDebug = writeDebug;
	}

	public int getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(int count) {
		sessionCount = Math.max(0, count);
	}

	/** How the relay dispatchers of this connection log. */
	CircuitDispatcher.Settings getDispatchSettings() {
		return new CircuitDispatcher.Settings(writeDebug);
	}

	/** True when this connection is to use SSL. */
	public boolean isUseSsl() {
		return endpoint.isUseSsl();
	}

	/** True when the connection is secured with SSL. */
	public boolean isSecure() {
		return isUseSsl();
	}
}
