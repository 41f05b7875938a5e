package feature.desktop;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;

import feature.mainwin.MenubarType;
import feature.mainwin.ToolbarType;

/**
 * The saved settings of one desktop (a tab of a desktop window): its name, kind, bars, size and
 * the stacking order of its frames.
 */
public class DesktopConfiguration implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String tabName;
    private DesktopType type;
    private ToolbarType toolbarType;
    private MenubarType menubarType;
    private boolean predefined;
    private boolean visible = true;
    /** Whether the desktop is the active tab of its window. */
    private boolean active;
    private Rectangle bounds = new Rectangle();
    /** Frame names from back to front, as the desktop pane writes them. */
    private String zOrder;
    /** Where the tab's popups are docked; empty when they float. */
    private String popupDock;
    private LayoutOptions layoutOptions = new LayoutOptions();

    /** How the desktop lays out its frames: a fixed layout shows no tab components to rearrange. */
    public static final class LayoutOptions implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean fixed;

        public boolean isFixed() {
            return fixed;
        }

        public void setFixed(boolean fixed) {
            this.fixed = fixed;
        }
    }

    /** Configurations saved before the options existed read them back as null; they get defaults. */
    public LayoutOptions getLayoutOptions() {
        if (layoutOptions == null) {
            layoutOptions = new LayoutOptions();
        }
        return layoutOptions;
    }

    public DesktopConfiguration() {
    }

    /** A copy that later changes to this configuration leave alone. */
    public DesktopConfiguration copy() {
        try {
            DesktopConfiguration c = (DesktopConfiguration) super.clone();
            c.bounds = new Rectangle(bounds);
            c.layoutOptions = new LayoutOptions();
            c.layoutOptions.setFixed(getLayoutOptions().isFixed());
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTabName() {
        return tabName != null ? tabName : name;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /** The name shown to the user: the tab name, else the desktop name. */
    public String getDisplayName() {
        return getTabName();
    }

    public DesktopType getType() {
        return type;
    }

    public void setDesktopType(DesktopType type) {
        this.type = type;
    }

    public void setType(DesktopType type) {
        this.type = type;
    }

    public ToolbarType getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(ToolbarType toolbarType) {
        this.toolbarType = toolbarType;
    }

    public MenubarType getMenubarType() {
        return menubarType;
    }

    public void setMenubarType(MenubarType menubarType) {
        this.menubarType = menubarType;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds != null ? new Rectangle(bounds) : new Rectangle();
    }

    public int getWidth() {
        return bounds.width;
    }

    public void setWidth(int width) {
        bounds.width = width;
    }

    public int getHeight() {
        return bounds.height;
    }

    public void setHeight(int height) {
        bounds.height = height;
    }

    public Dimension getSize() {
        return bounds.getSize();
    }

    public String getZOrder() {
        return zOrder;
    }

    public void setZOrder(String zOrder) {
        this.zOrder = zOrder;
    }

    public String getPopupDock() {
        return popupDock;
    }

    public void setPopupDock(String popupDock) {
        this.popupDock = popupDock;
    }

    @Override
    public String toString() {
        return "DesktopConfiguration[" + getDisplayName() + " " + type + " " + bounds + "]";
    }
}
