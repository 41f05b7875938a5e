package jclient.installer;

/** What the server asks of the installer's update settings: reset the channel, turn nightly builds on. */
public class AutoUpdateSettings {

    private volatile boolean channelResetRequired;
    private volatile boolean nightlyEnabled;

    public boolean isChannelResetRequired() {
        return channelResetRequired;
    }

    public void setChannelResetRequired( boolean required) {
        this.channelResetRequired = required;
    }

    public boolean isNightlyEnabled() {
        return nightlyEnabled;
    }

    public void setNightlyEnabled( boolean enabled) {
        this.nightlyEnabled = enabled;
    }
}
