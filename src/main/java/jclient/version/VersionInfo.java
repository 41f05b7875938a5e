package jclient.version;

import twslaunch.jclient.TransferPosition;

/**
 * The version text shown by the main window, together with the window it was read from.
 */
public class VersionInfo {

    private final TransferPosition window;
    private final String versionText;

    public VersionInfo( TransferPosition window, String versionText) {
        this.window = window;
        this.versionText = versionText;
    }

    @Override
    public String toString() {
        return versionText + " (" + window.getTitle() + ")";
    }
}
