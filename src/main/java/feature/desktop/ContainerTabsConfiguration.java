package feature.desktop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved tabs of a container window: the desktops it shows as tabs, the one a window without
 * a tab name goes to, and the template new tabs are copied from.
 */
public class ContainerTabsConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<DesktopConfiguration> desktops = new ArrayList<>();
    private DesktopConfiguration defaultDesktop;
    private DesktopConfiguration template;

    public DesktopConfiguration getTemplate() {
        return template;
    }

    public void setTemplate(DesktopConfiguration template) {
        this.template = template;
    }

    /** A copy of the tabs, in order. */
    public DesktopConfiguration[] getDesktops() {
        return desktops.toArray(new DesktopConfiguration[0]);
    }

    /** Adds a tab once; asDefault makes it the tab that windows without a tab name go to. */
    public void addDesktop(DesktopConfiguration desktop, boolean asDefault) {
        if (desktop == null) {
            return;
        }
        if (!desktops.contains(desktop)) {
            desktops.add(desktop);
        }
        if (asDefault) {
            defaultDesktop = desktop;
        }
    }

    /** Removes a tab; removing the default one makes the first remaining tab the default. */
    public void removeDesktop(DesktopConfiguration desktop) {
        desktops.remove(desktop);
        if (defaultDesktop == desktop) {
            defaultDesktop = null;
        }
    }

    /** The tab chosen as default, else the first tab, else the template. */
    public DesktopConfiguration getDefaultDesktop() {
        if (defaultDesktop != null) {
            return defaultDesktop;
        }
        return desktops.isEmpty() ? template : desktops.get(0);
    }
}
