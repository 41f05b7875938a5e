package feature.tabs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import belvalio.WindowConfiguration;

import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopPane;
import feature.font.FontType;

import jutils.MapOfStrings;

import veldaren.plaf.PanelDecorator;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/**
 * The tabs of a desktop window: adds, selects, activates and closes tabs of its tabbed panel,
 * tells registered callbacks about each tab, keeps the window's sidecars and saves the tab
 * settings into the window configuration.
 */
public class TabController extends JPanel implements DesktopPanelOwner, feature.desktop.ThreadStateGuard {

    /** Key of the tab popup docks (tab id to dock) in the window configuration. */
    public static final String POPUP_DOCKS_KEY = "tabPopupDocks";

    private final DesktopHost host;

    private final TabbedDesktopPanel desktopPanel;

    private final List<TabListener> callbacks = new ArrayList<>();

    private final Map<SidecarType, SidecarHolder> sidecars = new EnumMap<>(SidecarType.class);

    private final SidecarRegistry sidecarRegistry = new SidecarRegistry() {
        @Override
        public SidecarHolder getSidecar(SidecarType type) {
            return sidecars.get(type);
        }

        @Override
        public void addSidecar(SidecarHolder holder) {
            if (holder != null) {
                sidecars.put(holder.getType(), holder);
            }
        }

        @Override
        public void putSidecar(SidecarType type, SidecarHolder holder) {
            if (holder == null) {
                sidecars.remove(type);
            } else {
                sidecars.put(type, holder);
            }
        }

        @Override
        public List<SidecarHolder> getSidecars() {
            return new ArrayList<>(sidecars.values());
        }
    };

    private boolean dragging;

    /** The tabs of the desktop window of the host, with tab titles in the font of the type. */
    public TabController(DesktopHost host, FontType fontType) {
        super(new BorderLayout());
        this.host = host;
        this.desktopPanel = new TabbedDesktopPanel(this, host, fontType);
        setOpaque(false);
        add(desktopPanel, BorderLayout.CENTER);
        // The container listeners registered here follow every tab view added to the panel.
        desktopPanel.addCardsContainerListener(new TabContainerListener(this));
    }

    public TabbedDesktopPanel getDesktopPanel() {
        return desktopPanel;
    }

    /** The desktop whose tabs these are. */
    public DesktopHost getDesktopHost() {
        return host;
    }

    public SidecarRegistry getSidecarRegistry() {
        return sidecarRegistry;
    }

    /** Calls the callback with every tab now, and with each tab added later. */
    public void addCallback(TabListener callback) {
        callbacks.add(callback);
        for (TabHost tab : getTabs()) {
            callback.onTab(tab, tab.getId());
        }
    }

    /** The tabs in the order they are shown. */
    public TabList getTabs() {
        TabList tabs = new TabList();
        for (int i = 0; i < desktopPanel.getTabCount(); i++) {
            TabHost tab = desktopPanel.getTabAt(i);
            if (tab != null) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /**
     * The tabs in the order they are shown, as entries whose bundle key is the tab id; with
     * includeBlank false, tabs that hold no windows are left out.
     */
    public List<TabInfo> getTabs(boolean includeBlank) {
        List<TabInfo> entries = new ArrayList<>();
        for (TabHost tab : getTabs()) {
            if (includeBlank || !tab.isBlank()) {
                entries.add(new TabInfo(tab.getId(), tab.getTabName(), false, tab.getId()));
            }
        }
        return entries;
    }

    public boolean isEmpty() {
        return desktopPanel.getTabCount() == 0;
    }

    /** Whether only the tab bar shows: the tab contents are hidden. */
    public boolean isCollapsed() {
        return !desktopPanel.getCards().isVisible();
    }

    /** The selected tab, or null when none is selected. */
    public TabHost getSelectedShape() {
        return desktopPanel.getSelectedTab();
    }

    /** The title of the selected tab, "" when none is selected. */
    public String getSelectedTabName() {
        int index = desktopPanel.getSelectedIndex();
        if (index < 0 || index >= desktopPanel.getTabCount()) {
            return "";
        }
        String title = desktopPanel.getTabTitle(index);
        return title != null ? title : "";
    }

    public void selectTab(int index) {
        if (index >= 0 && index < desktopPanel.getTabCount()) {
            desktopPanel.setSelectedIndex(index);
        }
    }

    /** The tabbed panel that holds the tab bar and the tab contents. */
    public TabbedDesktopPanel getTabPane() {
        return desktopPanel;
    }

    /**
     * The tab bar item of the first tab whose title starts with the name, or null when no tab
     * matches.
     */
    public veldaren.plaf.blade.TabItem findTab(String name) {
        for (int i = 0; i < desktopPanel.getTabCount(); i++) {
            String title = desktopPanel.getTabTitle(i);
            if (title != null && name != null && title.startsWith(name)) {
                return desktopPanel.getTabBar().getTab(i);
            }
        }
        return null;
    }

    /** Where the tab contents sit inside this component. */
    public Rectangle getOffsetBounds() {
        JPanel cards = desktopPanel.getCards();
        Container parent = cards.getParent();
        if (parent == null) {
            return new Rectangle(0, 0, getWidth(), getHeight());
        }
        return SwingUtilities.convertRectangle(parent, cards.getBounds(), this);
    }

    /** Lays the panel out again and repaints it, after the window was shown or resized. */
    public void refresh() {
        desktopPanel.relayout();
    }

    /** Lays the tab area out again after the tab bar or the bottom bar changed. */
    @Override
    public void relayout() {
        revalidate();
        repaint();
    }

    /**
     * Saves every tab into the configuration (the selected tab without a title) and stores the
     * popup dock of each tab that has one under {@link #POPUP_DOCKS_KEY}.
     */
    public void saveTo(WindowConfiguration configuration) {
        MapOfStrings docks = new MapOfStrings();
        visitTabs(new TabSettingsSaver(this, configuration, docks));
        configuration.putSetting(POPUP_DOCKS_KEY, docks);
    }

    /** Visits every tab with the title it is shown under. */
    private void visitTabs(TabVisitor visitor) {
        for (int i = 0; i < desktopPanel.getTabCount(); i++) {
            TabHost tab = desktopPanel.getTabAt(i);
            if (tab != null) {
                visitor.visit(tab, desktopPanel.getTabTitle(i));
            }
        }
    }

    /** Set while a tab is dragged over the tab bar. */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    private void fireTabAdded(TabHost tab) {
        for (TabListener callback : new ArrayList<>(callbacks)) {
            callback.onTab(tab, tab.getId());
        }
    }

    /** Selects the tab at the index and activates it, raising its window groups when asked. */
    static void activateTab(TabController tabs, int index, boolean raiseGroups) {
        TabHost tab = tabs.desktopPanel.getTabAt(index);
        if (tab == null) {
            return;
        }
        tabs.desktopPanel.setSelectedIndex(index);
        tab.activate(raiseGroups);
    }

    /** Adds an empty desktop tab with the title at the index and selects it. */
    static void addTab(TabController tabs, int index, String title) {
        DesktopConfiguration configuration = new DesktopConfiguration();
        configuration.setName(title);
        TabHost tab = new DesktopPane(tabs.host, title, configuration);
        int position = Math.max(0, Math.min(index, tabs.desktopPanel.getTabCount()));
        tabs.desktopPanel.insertTab(title, tab, position);
        tabs.desktopPanel.setSelectedIndex(position);
        tabs.fireTabAdded(tab);
    }

    /** Closes the tab at the index, asking about unsaved changes. */
    static void closeTab(TabController tabs, int index) {
        TabHost tab = tabs.desktopPanel.getTabAt(index);
        if (tab == null) {
            return;
        }
        String title = tabs.desktopPanel.getTabTitle(index);
        tab.close(false, title);
        tabs.desktopPanel.removeTab(tab);
    }

    static void selectTab(TabController tabs, int index) {
        tabs.selectTab(index);
    }

    static TabHost getCurrentTab(TabController tabs) {
        return tabs.desktopPanel.getSelectedTab();
    }

    /** The container listeners registered on the controller; they follow each tab view. */
    static List<ContainerListener> getContainerListeners(TabController tabs) {
        return Arrays.asList(tabs.getContainerListeners());
    }

    static TabbedDesktopPanel getPanel(TabController tabs) {
        return tabs.desktopPanel;
    }

    static PanelDecorator getDecorator(TabController tabs) {
        return PanelDecorator.forComponent(tabs);
    }

    static boolean isDragging(TabController tabs) {
        return tabs.dragging;
    }
}
