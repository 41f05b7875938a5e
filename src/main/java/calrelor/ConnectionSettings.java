package calrelor;

import jutils.StringUtils;

import twslaunch.jclient.login.LoginSettings;
import twslaunch.jconnection.ConfigEntry;

/**
 * Holds port, enabled state, login settings and one config entry. The changed flag is set when the
 * entry is replaced by one with a different name.
 */
public class ConnectionSettings {

	private int port;

	private boolean changed;

	private boolean enabled;

	private ConfigEntry config = new ConfigEntry();

	private LoginSettings loginSettings;

	public boolean getEnabled() {
		return enabled;
	}

	public ConfigEntry getConfig() {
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

	public void setConfig(ConfigEntry aConfig) {
		// Names are compared ignoring case. A same-named entry is ignored, so the old instance and
		// its values stay.
		if (!aConfig.getName().equalsIgnoreCase(config.getName())) {
			config = aConfig;
			changed = true;
		}
	}

	public void clearChangedIfSame(ConfigEntry modelCfg) {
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
}
