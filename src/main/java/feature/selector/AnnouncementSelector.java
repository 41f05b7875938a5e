package feature.selector;

import belvalio.SettingsVersion;
import belvalio.UpgradeHistory;

import jclient.ClientContext;

import jfix.AppConfig;

/**
 * Decides whether an announcement is offered to the user. An announcement belongs to a settings
 * version: users whose settings are older see it once, when their configuration matches; new users
 * see it only when it runs for new users. Whether it was shown is kept in the upgrade history under
 * the announcement's key.
 */
public abstract class AnnouncementSelector {

    private final String key;
    private final SettingsVersion settingsVersion;
    private final boolean runForNewUser;

    protected AnnouncementSelector(String key, SettingsVersion settingsVersion, boolean runForNewUser) {
        this.key = key;
        this.settingsVersion = settingsVersion != null ? settingsVersion : SettingsVersion.INITIAL;
        this.runForNewUser = runForNewUser;
    }

    public String getKey() {
        return key;
    }

    public SettingsVersion getSettingsVersion() {
        return settingsVersion;
    }

    public boolean isRunForNewUser() {
        return runForNewUser;
    }

    /** True when the announcement is offered whatever the version of the user's settings. */
    public boolean isVersionCheckBypassed() {
        return false;
    }

    /** True when the user's configuration qualifies for the announcement. */
    public abstract boolean matches(AppConfig appConfig);

    /** Runs for a new user of an announcement that runs for new users. */
    public void onNewUser() {
        markShown();
    }

    /** True once the announcement was shown to this user. */
    public boolean isAlreadyShown() {
        UpgradeHistory history = history();
        return history != null && history.isDone(key);
    }

    /** Records that the announcement was shown, so it is not offered again. */
    public void markShown() {
        UpgradeHistory history = history();
        if (history != null) {
            history.setDone(key, true);
        }
    }

    /**
     * Whether to show the announcement now. A new user gets onNewUser when the announcement runs for
     * new users and is offered it only then; others are offered it once, when their settings are
     * older than the announcement's version (unless the check is bypassed) and their configuration
     * matches.
     */
    public boolean select(AppConfig appConfig, SettingsVersion userVersion, boolean newUser) {
        if (newUser) {
            if (!runForNewUser) {
                return false;
            }
            onNewUser();
            return matches(appConfig);
        }
        if (isAlreadyShown()) {
            return false;
        }
        if (!isVersionCheckBypassed() && userVersion != null && !userVersion.isOlderThan(settingsVersion)) {
            return false;
        }
        return matches(appConfig);
    }

    private static UpgradeHistory history() {
        ClientContext client = ClientContext.getInstance();
        return client == null || client.getSettings() == null ? null : client.getSettings().getUpgradeHistory();
    }
}
