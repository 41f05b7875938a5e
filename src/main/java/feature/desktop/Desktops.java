package feature.desktop;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.group.GroupFrame;

import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

/**
 * Helpers for the saved container windows that hold desktop tabs: finding containers and their
 * child windows, the tabs a container keeps and the keys its frames are saved under.
 */
public final class Desktops {

    /** Property of a container window configuration that holds its desktop tabs. */
    static final String TABS_PROPERTY = "DESK_TABS";

    private Desktops() {
    }

    /** Whether the window is a container, i.e. keeps desktop tabs. */
    /** A label with the application logo, in the large or the small size. */
    public static javax.swing.JLabel createLogo(boolean large) {
        javax.swing.JLabel logo = new javax.swing.JLabel(twslaunch.trader.common.LauncherIcons.LOGO.scaledIcon(large ? 48 : 24));
        logo.setOpaque(false);
        return logo;
    }

    public static boolean isContainer(WindowConfiguration conf) {
        return getContainerTabs(conf) != null;
    }

    /** The tabs the container keeps; null for a window that is no container. */
    public static ContainerTabsConfiguration getContainerTabs(WindowConfiguration window) {
        Object tabs = window == null ? null : window.getProperty(TABS_PROPERTY);
        return tabs instanceof ContainerTabsConfiguration ? (ContainerTabsConfiguration) tabs : null;
    }

    /** The tabs the container keeps, created with an empty template when it has none yet. */
    public static ContainerTabsConfiguration getTabsConfiguration(WindowConfiguration window) {
        ContainerTabsConfiguration tabs = getContainerTabs(window);
        if (tabs == null) {
            tabs = new ContainerTabsConfiguration();
            tabs.setTemplate(new DesktopConfiguration());
            window.setProperty(TABS_PROPERTY, tabs);
        }
        return tabs;
    }

    /** Property of a container configuration that names its toolbar type. */
    static final String TOOLBAR_PROPERTY = "DESK_TOOLBAR";
    /** Property of a container configuration that names its menubar type. */
    static final String MENUBAR_PROPERTY = "DESK_MENUBAR";
    /** Property of a container configuration that names its desktop type. */
    static final String DESKTOP_TYPE_PROPERTY = "DESK_TYPE";

    /**
     * Makes the configuration a container of the settings: it gets desktop tabs (an empty template
     * when it has none), the toolbar, menubar and desktop types, and is added to the settings.
     * The owner, when given, is the window the container's desktop is shown in.
     */
    public static void setUpContainer(Window owner, WindowConfiguration container, WindowsSettings settings,
            feature.mainwin.ToolbarType toolbar, feature.mainwin.MenubarType menubar, DesktopType desktopType) {
        if (container == null) {
            return;
        }
        getTabsConfiguration(container);
        container.setProperty(TOOLBAR_PROPERTY, toolbar);
        container.setProperty(MENUBAR_PROPERTY, menubar);
        container.setProperty(DESKTOP_TYPE_PROPERTY, desktopType);
        if (owner != null && container.getDesktopConfig() != null) {
            container.getDesktopConfig().setWindow(owner);
        }
        if (settings != null) {
            settings.addWindow(container);
        }
    }

    /** The desktop tabs saved in the container. */
    public static List<DesktopConfiguration> readDesktops(WindowConfiguration container) {
        ContainerTabsConfiguration tabs = getContainerTabs(container);
        return tabs == null ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(tabs.getDesktops()));
    }

    /** Adds the desktop tabs to the target container; the first becomes its default when it has none. */
    public static void applyDesktops(WindowConfiguration target, List<DesktopConfiguration> desktops) {
        ContainerTabsConfiguration tabs = getTabsConfiguration(target);
        boolean hadDesktops = tabs.getDesktops().length > 0;
        for (int i = 0; i < desktops.size(); i++) {
            tabs.addDesktop(desktops.get(i), i == 0 && !hadDesktops);
        }
    }

    /** The name child windows use to point at the container: its primary name, else its window name. */
    public static String getContainerName(WindowConfiguration container) {
        String name = container.getPrimaryName();
        return StringUtils.isEmpty(name) ? container.getWindowName() : name;
    }

    /**
     * The id child windows point at the container with: its container name (see
     * getContainerName). A container with no name yet is named by its key from then on.
     */
    public static String getContainerId(WindowConfiguration container) {
        String name = getContainerName(container);
        if (StringUtils.isEmpty(name)) {
            name = container.getKey();
            container.setPrimaryName(name);
        }
        return name;
    }

    /**
     * The id the window's frame is saved under in its container. A window without one gets its
     * key, or a new id, which it keeps from then on.
     */
    public static String getWindowGroupId(WindowConfiguration window) {
        String id = window.getWindowGroupId();
        if (StringUtils.isEmpty(id)) {
            id = StringUtils.isEmpty(window.getKey())
                    ? window.getFactory() + "@" + Integer.toHexString(System.identityHashCode(window))
                    : window.getKey();
            window.setWindowGroupId(id);
        }
        return id;
    }

    /** The key of the child window's frame in its container. */
    public static String getFrameKey(WindowConfiguration childWindow) {
        return getWindowGroupId(childWindow);
    }

    /**
     * The key of the window's frame in its container: the key of the window's saved configuration,
     * else its window tag.
     */
    public static String getFrameKey(twslaunch.jclient.IToFrontAsGroupWindow window) {
        jclient.FrameDecorator frame = window.getFrame();
        return frame != null ? getFrameKey(frame.getConfiguration()) : window.windowTag();
    }

    /** Lays the host's desktop out again, e.g. after the screens it is shown on changed. */
    public static void arrange(DesktopHost host) {
        if (host != null) {
            host.updateLayout();
        }
    }

    /**
     * Applies the saved configuration of a desktop window to the owner, or, without one, to the
     * window the configuration's desktop config names. withBounds takes over the saved bounds,
     * withState the saved enabled flag and window state; show makes a window saved as visible
     * visible.
     */
    public static void applyConfiguration(WindowConfiguration cfg, Window owner, boolean withBounds,
            boolean withState, boolean show) {
        if (cfg == null) {
            return;
        }
        Window window = owner;
        if (window == null && cfg.getDesktopConfig() != null) {
            window = cfg.getDesktopConfig().getWindow();
        }
        if (window == null) {
            return;
        }
        if (withBounds && cfg.hasBounds()) {
            window.setBounds(cfg.getBounds());
        }
        if (withState) {
            window.setEnabled(cfg.isEnabled());
            if (window instanceof java.awt.Frame) {
                ((java.awt.Frame) window).setExtendedState(cfg.getWindowState());
            }
        }
        if (show && cfg.isVisible()) {
            window.setVisible(true);
        }
    }

    /** Setting of a row container configuration: the window names of each row, as lists of names. */
    static final String ROWS_SETTING = "DESK_ROWS";

    /**
     * Gives the workspace's row containers (saved under RowModel.PRIMARY_NAME) the rows of the
     * model; a container that keeps rows of its own keeps them.
     */
    public static void applyRowModel(trader.workspace.Workspace workspace, RowModel model) {
        if (workspace == null || model == null || workspace.getWindowsSettings() == null) {
            return;
        }
        for (WindowConfiguration window : workspace.getWindowsSettings().getWindowConfigurations()) {
            if (RowModel.PRIMARY_NAME.equals(window.getFactory()) && window.getSetting(ROWS_SETTING) == null) {
                ArrayList<ArrayList<String>> rows = new ArrayList<>();
                for (int i = 0; i < model.getRowCount(); i++) {
                    rows.add(new ArrayList<>(model.getRow(i)));
                }
                window.putSetting(ROWS_SETTING, rows);
            }
        }
    }

    /**
     * The workspace's container saved under the primary name; one is made, with empty desktop
     * tabs, and added to the workspace when it has none.
     */
    public static WindowConfiguration ensureWindow(trader.workspace.Workspace workspace, String primaryName) {
        WindowsSettings settings = workspace.getWindowsSettings();
        for (WindowConfiguration window : settings.getWindowConfigurations()) {
            if (primaryName.equals(window.getPrimaryName())) {
                return window;
            }
        }
        WindowConfiguration container = new WindowConfiguration(primaryName, primaryName);
        container.setPrimaryName(primaryName);
        container.setWindowName(primaryName);
        getTabsConfiguration(container);
        settings.addWindow(container);
        return container;
    }

    /**
     * Lays the open container windows out as the settings say: each container whose desktop is
     * shown in a window gets the container's saved bounds.
     */
    public static void apply(WindowsSettings settings) {
        for (ContainerWindowEntry entry : getContainerEntries(settings)) {
            WindowConfiguration container = entry.getWindow();
            trader.common.DesktopConfig desktop = container.getDesktopConfig();
            Window window = desktop == null ? null : desktop.getWindow();
            if (window != null && window.isDisplayable() && container.getBounds() != null) {
                window.setBounds(container.getBounds());
            }
        }
    }

    /** Every container of the settings, with the child windows that name it registered. */
    public static List<ContainerWindowEntry> getContainerEntries(WindowsSettings settings) {
        return collect(settings, null);
    }

    /** The containers whose name is one of the names, with their child windows registered. */
    public static List<ContainerWindowEntry> findContainers(WindowsSettings settings, Collection<String> names) {
        return collect(settings, names);
    }

    private static List<ContainerWindowEntry> collect(WindowsSettings settings, Collection<String> names) {
        List<ContainerWindowEntry> result = new ArrayList<>();
        if (settings == null) {
            return result;
        }
        Collection<WindowConfiguration> windows = settings.getWindowConfigurations();
        for (WindowConfiguration window : windows) {
            if (!isContainer(window)) {
                continue;
            }
            String name = getContainerName(window);
            if (names == null || names.contains(name)) {
                result.add(new ContainerWindowEntry(name, window));
            }
        }
        for (ContainerWindowEntry entry : result) {
            for (WindowConfiguration window : windows) {
                if (window != entry.getWindow()) {
                    entry.register(window);
                }
            }
        }
        return result;
    }

    /** The container window the component is shown in; null while it is not in one. */
    public static ActivatableContainer findContainer(Component component) {
        Window window = component == null ? null : SwingUtilities.getWindowAncestor(component);
        return window instanceof ActivatableContainer ? (ActivatableContainer) window : null;
    }

    /**
     * The id of the desktop the page with the id is shown on: the marker of the container window
     * the page sits in; null when the page is not open or not in a container.
     */
    public static String forPage(String pageId, jclient.WatchlistRegistry registry) {
        if (pageId == null || registry == null) {
            return null;
        }
        jclient.BlotterComponent page = registry.findPage(pageId);
        ActivatableContainer container = page == null ? null : findContainer(page.getComponent());
        return container == null ? null : container.containerMarker();
    }

    /** Whether the frame takes part in a desktop: docked into one or bound to a desktop panel. */
    public static boolean isDesktopAware(GroupFrame frame) {
        return frame != null && (frame.isDocked() || frame.getDesktopPanel() != null);
    }

    /** The tab host of the open desktop of the type; null when none is shown. */
    public static feature.tabs.TabHost forType(DesktopType type) {
        DesktopHost desktop = find(type);
        return desktop == null ? null : desktop.getTabPanel();
    }

    /** The open desktop window of the type; null when none is shown. */
    public static DesktopHost find(DesktopType type) {
        for (Window w : Window.getWindows()) {
            if (w instanceof DesktopHost && w.isDisplayable() && ((DesktopHost) w).getDesktopType() == type) {
                return (DesktopHost) w;
            }
        }
        return null;
    }

    /** Whether the workspace's saved windows hold a container of the desktop type, open or not. */
    public static boolean exists(jclient.Workspace workspace, DesktopType type) {
        jclient.ClientContext context = jclient.ClientContext.getInstance();
        if (workspace == null || context == null || context.getSettings() == null) {
            return false;
        }
        for (ContainerWindowEntry entry : getContainerEntries(context.getSettings().getWindowSettings())) {
            if (entry.getWindow().getProperty(DESKTOP_TYPE_PROPERTY) == type) {
                return true;
            }
        }
        return false;
    }

    /** Whether the container sits in the desktop: its container marker names the desktop; with no desktop, whether it stands alone. */
    public static boolean belongsTo(ActivatableContainer container, DesktopHost desktop) {
        if (container == null) {
            return false;
        }
        String marker = container.containerMarker();
        return desktop == null ? marker == null : marker != null && marker.equals(desktop.getDesktopName());
    }

    /** Whether the container is docked into a desktop. */
    public static boolean isDesktopAware(ActivatableContainer container) {
        return container != null && container.isDocked();
    }

    /** Property of a container configuration that holds the sidecar binding it was made for. */
    static final String SIDECAR_BINDING_PROPERTY = "DESK_SIDECAR";

    /**
     * A new container window for the desktop slot: in the group, titled, with the bounds, and with
     * a unique primary name its child windows point at.
     */
    public static WindowConfiguration a(trader.common.DesktopConfig desktop, belvalio.WindowGroup group, String title,
            java.awt.Rectangle bounds) {
        WindowConfiguration container = new WindowConfiguration(feature.desktop.RowModel.PRIMARY_NAME, desktop.a());
        container.setDesktopConfig(desktop);
        container.setGroup(group);
        container.setTitle(title);
        container.setWindowName(title);
        container.setPrimaryName(java.util.UUID.randomUUID().toString());
        container.setBounds(bounds != null ? bounds : new java.awt.Rectangle());
        getTabsConfiguration(container);
        return container;
    }

    /** A new container that is the sidecar of the binding's owner window. */
    public static WindowConfiguration a(trader.common.DesktopConfig desktop, belvalio.WindowGroup group, String title,
            feature.desktop.sidecar.SidecarWindowBinding binding) {
        WindowConfiguration container = a(desktop, group, title, binding.getInitialBounds());
        container.setSidecarWindow(true);
        container.setProperty(SIDECAR_BINDING_PROPERTY, binding);
        return container;
    }

    /** A new container that floats on its own rather than being docked in a desktop. */
    public static WindowConfiguration b(trader.common.DesktopConfig desktop, belvalio.WindowGroup group, String title,
            java.awt.Rectangle bounds) {
        WindowConfiguration container = a(desktop, group, title, bounds);
        desktop.setFloatingEnabled(true);
        container.setAutoClose(false);
        return container;
    }

    /** The key the container's child windows open in it by: its container name. */
    public static String h(WindowConfiguration container) {
        return getContainerName(container);
    }

    /** The tab panel of the open desktop window of the type; null when none is shown. */
    public static feature.tabs.TabHost a(DesktopType type) {
        DesktopHost host = find(type);
        return host == null ? null : host.getTabPanel();
    }

    /** Whether the group window is in a window group that links windows. */
    public static boolean hasGroup(feature.group.GroupWindow window) {
        return window != null && belvalio.WindowGroup.isGrouped(window.getWindowGroup());
    }

    /** Whether the window is a desktop container, whose tabs follow one group together. */
    public static boolean hasGroup(Window window) {
        return window instanceof ActivatableContainer;
    }

    /**
     * A new side car window in the desktop slot: made by the sidecar factory under a new key, in the
     * group, with the spec of what it sits beside. The track names the window.
     */
    public static WindowConfiguration createWindow(trader.common.DesktopConfig desktop, belvalio.WindowGroup group,
            String track, feature.desktop.sidecar.SidecarSpec spec) {
        WindowConfiguration window = new WindowConfiguration("Sidecar", java.util.UUID.randomUUID().toString());
        window.setDesktopConfig(desktop);
        window.setGroup(group);
        window.setWindowName(track);
        window.setSidecarSpec(spec);
        window.setSidecarWindow(true);
        window.setVisible(true);
        return window;
    }

    /** The id windows docked into the window point at with their parent dock id: its container id. */
    public static String getDockId(WindowConfiguration window) {
        return getContainerId(window);
    }
}
