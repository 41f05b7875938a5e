package trader.workspace;

import java.io.Serializable;

import belvalio.WindowsSettings;

/** A saved arrangement of the user's windows, under a name; a locked one cannot be changed. */
public class Workspace implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private WindowsSettings windowsSettings;
    private boolean locked;

    public Workspace(String name, WindowsSettings windowsSettings, boolean locked) {
        this.name = name == null ? "" : name;
        this.windowsSettings = windowsSettings != null ? windowsSettings : new WindowsSettings();
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /** The windows of the workspace and their contents. */
    public WindowsSettings getWindowsSettings() {
        return windowsSettings;
    }

    /** Same as getWindowsSettings. */
    public WindowsSettings getWindowSettings() {
        return windowsSettings;
    }

    public void setWindowsSettings(WindowsSettings windowsSettings) {
        this.windowsSettings = windowsSettings != null ? windowsSettings : new WindowsSettings();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return name;
    }
}
