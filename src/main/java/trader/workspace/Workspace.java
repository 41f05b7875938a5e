package trader.workspace;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Objects;
import java.util.stream.Stream;

import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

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

    /**
     * The screens the workspace's windows are placed on, each once; empty without screens or when
     * no window has bounds.
     */
    public Stream<Monitor> getMonitors() {
        if (GraphicsEnvironment.isHeadless()) {
            return Stream.empty();
        }
        MonitorConfiguration screens = MonitorConfiguration.getInstance();
        if (screens == null) {
            return Stream.empty();
        }
        return windowsSettings.getWindowConfigurations().stream()
                .filter(Objects::nonNull)
                .map(window -> window.getBounds())
                .filter(bounds -> bounds != null && !bounds.isEmpty())
                .map((Rectangle bounds) -> screens.findMonitor(bounds))
                .filter(Objects::nonNull)
                .distinct();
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
