package calrelor;

import java.io.File;

import belvalio.IniFile;
import belvalio.Settings;

import twslaunch.jclient.login.LoginModel;
import twslaunch.jclient.login.UserSettings;

/**
 * What the gateway login window edits: the FIX (order routing) and the API (market data)
 * connection settings, whether the gateway runs API only, the chosen login options, and the
 * gateway's user settings file.
 */
public class GatewayModel extends LoginModel {

    static final String USER_SETTINGS_FILE = "gateway.properties";

    private final ServiceHub hub;
    private UserSettings userSettings;
    private String primaryOption;
    private String secondaryOption;

    GatewayModel(ServiceHub hub) {
        super(hub.getLiveState().getCredentials().getUserName(), hub.isPaperMode());
        this.hub = hub;
        IniFile ini = new IniFile();
        if (ini.load(IniFile.getDefaultPath(), false)) {
            primaryOption = ini.getString("CalreLor", "PrimaryOption");
            secondaryOption = ini.getString("CalreLor", "SecondaryOption");
        }
    }

    /** The order routing (FIX) connection. */
    public ConnectionSettings getFixSettings() {
        return hub.getDemoState();
    }

    /** The API and market data connection. */
    public ConnectionSettings getTwsSettings() {
        return hub.getLiveState();
    }

    /** True when the gateway serves API clients only (ini key CalreLor/ApiOnly). */
    public boolean isApiMode() {
        return hub.isTradingAllowed();
    }

    public void setApiMode(boolean apiMode) {
        hub.setAllowTrading(apiMode);
    }

    /** The login option chosen for the FIX login, as saved in CalreLor/PrimaryOption. */
    public String getPrimaryOption() {
        return primaryOption;
    }

    public void setPrimaryOption(String option) {
        primaryOption = option;
    }

    /** The login option chosen for the API login, as saved in CalreLor/SecondaryOption. */
    public String getSecondaryOption() {
        return secondaryOption;
    }

    public void setSecondaryOption(String option) {
        secondaryOption = option;
    }

    /** The gateway's user settings, kept in the settings folder; read on first use. */
    public synchronized UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new UserSettings(new File(Settings.getDirectory(), USER_SETTINGS_FILE));
        }
        return userSettings;
    }
}
