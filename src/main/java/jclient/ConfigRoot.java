package jclient;

import belvalio.SettingSwitch;

import feature.slb.SlbConfig;

/**
 * The session's stored settings that belong to no one window: the flags of one-time upgrades of
 * the user's settings, and the settings of the tool windows.
 */
public class ConfigRoot {
    private final ClientContext session;
    private final UpgradeFlags upgradeFlags = new UpgradeFlags(this);
    private final WindowConfigs windowConfigs = new WindowConfigs();

    public ConfigRoot(ClientContext session) {
        this.session = session;
    }

    /** The one-time upgrades done on the user's settings. */
    public UpgradeFlags upgradeFlags() {
        return upgradeFlags;
    }

    /** The settings of the tool windows. */
    public WindowConfigs windowConfigs() {
        return windowConfigs;
    }

    /** Flags of one-time upgrades, kept as switches of the user's settings so they last across launches. */
    public static final class UpgradeFlags {
        private final ConfigRoot root;

        UpgradeFlags(ConfigRoot root) {
            this.root = root;
        }

        /** Whether the SLB column layout was reset once already. */
        public boolean isSlbLayoutReset() {
            return slbLayoutReset().isEnabled();
        }

        public void setSlbLayoutReset(boolean done) {
            slbLayoutReset().setEnabled(done);
        }

        private SettingSwitch slbLayoutReset() {
            return new SettingSwitch(root.session.getSettings(), "slbLayoutReset");
        }
    }

    /** The settings of the tool windows of the session. */
    public static final class WindowConfigs {

        /** The settings of the SLB window. */
        public SlbConfig slbConfig() {
            return SlbConfig.instance();
        }
    }
}
