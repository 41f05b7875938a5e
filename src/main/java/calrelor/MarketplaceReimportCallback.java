package calrelor;

import belvalio.IniFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jclient.login.LoginDefaults;

/**
 * Run when the hosting launcher asks the gateway to reimport its settings: the ini file is read
 * again and its flags are copied into the settings hub.
 */
class MarketplaceReimportCallback implements Runnable {
    private static final Logger LOGGER = LogManager.getLogger(MarketplaceReimportCallback.class);

    @Override
    public void run() {
        ServiceHub hub = GatewayAdapter.getServiceHub();
        if (hub == null) {
            return;
        }
        IniFile iniFile = new IniFile();
        if (!iniFile.load(IniFile.getDefaultPath(), false)) {
            LOGGER.info("settings reimport skipped: no ini file at {}", IniFile.getDefaultPath());
            return;
        }
        GWClient.applySettings(hub, iniFile);
        LoginDefaults.load();
        LOGGER.info("settings reimported from {}", IniFile.getDefaultPath());
    }
}
