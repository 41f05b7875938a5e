package jtoolbar;

/**
 * Whether a toolbar control's menu is cut down to the entries allowed where no trading is
 * possible; the control's menu button reads it when it builds its menu.
 */
public class MenuRestriction {

    private volatile boolean active;

    public MenuRestriction(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
