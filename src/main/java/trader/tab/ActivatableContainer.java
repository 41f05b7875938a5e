package trader.tab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import belvalio.WindowGroup;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Window2;
import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.common.factory.ManagedWindow;
import trader.common.hotkey.HotkeyHandler2;
import veldaren.plaf.PanelDecorator;

/**
 * A window that holds tabs: a tab strip over the selected page, with a header, a toolbar and a
 * menu of window actions. It tells its tab listeners which tab is selected and keeps each tab
 * informed of being shown and closed.
 */
public class ActivatableContainer extends Window2 implements ManagedWindow, feature.group.WindowGroupHolder
{
    public static final String DEFAULT_PROFILE_NAME = "Default";
    public static final Dimension DEFAULT_SIZE = new Dimension(900, 600);

    private static final AtomicInteger ACTIVATIONS = new AtomicInteger();

    private final TabList tabs = new TabList();
    private final JTabbedPane tabPane = createTabPane();
    private final JPanel northPanel = new JPanel(new BorderLayout());
    private final JPanel headerHolder = new JPanel(new BorderLayout());
    private final JToolBar toolbar = new JToolBar();
    private final JPanel body = new JPanel(new BorderLayout());
    private final JPopupMenu windowMenu = new JPopupMenu();
    private final List<TabListener> tabListeners = new CopyOnWriteArrayList<>();

    private JComponent content;
    private ActivatableContainer parentContainer;
    private WindowAction windowAction;
    private WindowGroup windowGroup;
    private BlotterComponent blotter;
    private String caption;
    private String subtitle;
    private boolean highlighted;
    private boolean autoActivate = true;
    private boolean pendingShow;
    private boolean initialized;
    private boolean destroyed;
    private int closing;
    private int order;
    private belvalio.BladeTabsType bladeType = belvalio.BladeTabsType.UNKNOWN;
    private ContainerRole role = ContainerRole.NONE;
    private Point dragStart;
    private feature.font.StylizationData stylization;
    private feature.spreadbuilder.ui.SpreadBuilderSidecar sidecar;

    public ActivatableContainer()
    {
        this(true);
    }

    private volatile String containerMarker;
    /** The saved configuration the window was restored from; null for a window made anew. */
    private volatile belvalio.WindowConfiguration descriptor;

    /**
     * The saved configuration the window was restored from. A window that was not restored gets
     * an empty one, made by no factory.
     */
    public belvalio.WindowConfiguration getDescriptor()
    {
        belvalio.WindowConfiguration d = descriptor;
        return d != null ? d : new belvalio.WindowConfiguration(null, null);
    }

    public void setDescriptor(belvalio.WindowConfiguration descriptor)
    {
        this.descriptor = descriptor;
    }

    /** The marker naming the desktop container the window sits in; null when it stands alone. */
    public String containerMarker()
    {
        return containerMarker;
    }

    public void setContainerMarker(String marker)
    {
        containerMarker = marker;
    }

    /**
     * A container of the session for the desktop slot, titled; one kept on top stays above other
     * windows, a decorated one gets the system's window decorations.
     */
    public ActivatableContainer(jclient.ClientContext context, trader.common.DesktopConfig desktopConfig, String title,
            boolean onTop, boolean decorated)
    {
        this(decorated);
        setTitle(title);
        setAlwaysOnTop(onTop);
        if (desktopConfig != null) {
            desktopConfig.setWindow(this);
        }
        if (context != null) {
            context.getTabManager().register(this);
        }
    }

    private volatile boolean dockable;

    /** Whether the container may be docked into the desktop. */
    public boolean isDockableContainer()
    {
        return dockable;
    }

    public void setDockable(boolean dockable)
    {
        this.dockable = dockable;
    }

    /** Which of the minimize and maximize buttons the container offers; a state it does not offer is undone. */
    public final class Decorations
    {
        private volatile boolean minimize = true;
        private volatile boolean maximize = true;

        public void setButtons(boolean minimize, boolean maximize)
        {
            this.minimize = minimize;
            this.maximize = maximize;
        }

        public boolean hasMinimize()
        {
            return minimize;
        }

        public boolean hasMaximize()
        {
            return maximize;
        }

        void enforce(java.awt.event.WindowEvent e)
        {
            int state = e.getNewState();
            int allowed = state;
            if (!minimize) allowed &= ~java.awt.Frame.ICONIFIED;
            if (!maximize) allowed &= ~java.awt.Frame.MAXIMIZED_BOTH;
            if (allowed != state) setExtendedState(allowed);
        }
    }

    private Decorations decorations;

    public synchronized Decorations getDecorations()
    {
        if (decorations == null) {
            decorations = new Decorations();
            Decorations d = decorations;
            addWindowStateListener(d::enforce);
        }
        return decorations;
    }

    private trader.common.WindowContext windowContext;

    /** What the container was opened with; it owns itself and has the default options. */
    public synchronized trader.common.WindowContext getWindowContext()
    {
        if (windowContext == null) {
            windowContext = new trader.common.WindowContext(this, trader.common.WindowOptions.DEFAULT);
        }
        return windowContext;
    }

    /** A container with or without the system's window decorations. */
    public ActivatableContainer(boolean decorated)
    {
        super("", null);
        setUndecorated(!decorated);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        toolbar.setFloatable(false);
        toolbar.setVisible(false);
        northPanel.setOpaque(false);
        northPanel.add(headerHolder, BorderLayout.CENTER);
        northPanel.add(toolbar, BorderLayout.SOUTH);
        body.add(northPanel, BorderLayout.NORTH);
        body.add(tabPane, BorderLayout.CENTER);
        setContentPane(body);
        setSize(DEFAULT_SIZE);
        tabPane.addChangeListener(e -> onSelectionChanged());
        tabPane.addMouseMotionListener(new TabDragAdapter(this));
        TabManager.track(this);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                close();
            }

            @Override
            public void windowActivated(java.awt.event.WindowEvent e)
            {
                order = ACTIVATIONS.incrementAndGet();
            }
        });
    }

    /** The tab strip; subclasses may supply their own kind. It is made before they are built. */
    protected JTabbedPane createTabPane()
    {
        return new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    public boolean isMaximized() { return (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH; }

    public static ActivatableContainer create(boolean decorated)
    {
        return new ActivatableContainer(decorated);
    }

    public static JTabbedPane tabPane(ActivatableContainer container)
    {
        return container == null ? null : container.tabPane;
    }

    public static SingleSelectionModel tabModel(ActivatableContainer container)
    {
        return container == null ? null : container.tabPane.getModel();
    }

    public JTabbedPane getTabPane() { return tabPane; }

    /** Brings the container's tabs up to date after the page shown in one of them was rebuilt. */
    public final class TabsRefresher
    {
        public void refresh()
        {
            java.awt.Component target = tabPane != null ? tabPane : getContentPane();
            target.invalidate();
            target.validate();
            target.repaint();
        }
    }

    private final TabsRefresher tabsRefresher = new TabsRefresher();

    public TabsRefresher getRefresher() { return tabsRefresher; }

    /** Lays the container out again and keeps it on a screen. */
    public trader.common.StructureEventHandler getStructureEventHandler() { return new trader.common.StructureEventHandler(this); }


    @Override
    public JFrame getFrame() { return this; }

    public ActivatableContainer frame() { return this; }

    private veldaren.TitleBar titleBar;

    /** The window's title strip, made on first use and placed above its tabs. */
    public veldaren.TitleBar getTitleBar()
    {
        if (titleBar == null) {
            titleBar = new veldaren.TitleBar(this, getTitle());
            northPanel.add(titleBar, BorderLayout.NORTH);
            northPanel.revalidate();
        }
        return titleBar;
    }

    /** The strip above the tabs that holds the window's header buttons. */
    public JPanel getHeaderPanel() { return getTitleBar(); }

    private final FloatState floatState = new FloatState();

    /** Whether the window is locked in its place while floating. */
    public FloatState getFloatState() { return floatState; }

    /** The container this one is shown in: its parent when docked, else itself. */
    public ActivatableContainer getHostWindow() { return isDocked() ? parentContainer : this; }

    /** The session's tab containers this window belongs to. */
    public TabManager getWorkspace() { return jclient.ClientContext.getInstance().getTabManager(); }

    /** The top window of the owner chain this window belongs to. */
    public java.awt.Window getTopWindow()
    {
        java.awt.Window top = this;
        while (top.getOwner() != null) top = top.getOwner();
        return top;
    }

    public void setWindowState(int state) { setExtendedState(state); }

    /** The blotter the window shows orders in, if it has one. */
    public BlotterComponent getBlotter() { return blotter; }

    public void setBlotter(BlotterComponent blotter) { this.blotter = blotter; }

    // ---- tabs

    /** The tabs in strip order; a copy the caller may keep. */
    public TabList getTabs() { return new TabList(tabs); }

    /** The kind of tabbed window this is, e.g. MAINWIN for the main window. */
    public belvalio.BladeTabsType getBladeType() { return bladeType; }
    public void setBladeType(belvalio.BladeTabsType type) { bladeType = type == null ? belvalio.BladeTabsType.UNKNOWN : type; }
    /** Same as setBladeType. */
    public void setTabType(belvalio.BladeTabsType type) { setBladeType(type); }
    public boolean isBladeType(belvalio.BladeTabsType type) { return bladeType == type; }

    /** Whether new tabs go to this window first (primary), next (secondary) or neither. */
    public ContainerRole getRole() { return role; }
    public void setRole(ContainerRole role) { this.role = role == null ? ContainerRole.NONE : role; }

    public TabList getPages() { return getTabs(); }

    @Override
    public int getTabCount() { return tabs.size(); }

    public int getPageCount() { return tabs.size(); }

    @Override
    public Tab getTab(int index) { return index >= 0 && index < tabs.size() ? tabs.get(index) : null; }

    public Tab getPage(int index) { return getTab(index); }

    public Tab getSelectedTab() { return getTab(tabPane.getSelectedIndex()); }

    public Tab getActiveTab() { return getSelectedTab(); }

    public Tab getCurrentTab() { return getSelectedTab(); }

    @Override
    public Tab getSelectedPage() { return getSelectedTab(); }

    public Tab selectedTab() { return getSelectedTab(); }

    public Tab getTab() { return getSelectedTab(); }

    /** The tab being shown, whose content is active. */
    public Tab getActivatable() { return getSelectedTab(); }

    /** The first tab, the one the window was opened for. */
    public Tab getPrimaryTab() { return getTab(0); }

    /** The page the container shows: the component of the selected tab, else its content. */
    public Component getContainedWindow() { return getActiveComponent(); }

    @Override
    public Component getActiveComponent()
    {
        Tab tab = getSelectedTab();
        return tab == null ? content : tab.getComponent();
    }

    /** The component the window's hotkeys act on: the page it shows. */
    public Component getHotkeyTarget() { return getActiveComponent(); }

    /** Shows a page that is not a tab in a tab of its own. */
    @Override
    public void addTab(String title, Component page)
    {
        tabPane.addTab(title, page);
        refreshLayout();
    }

    /** Selects the tab showing the component. */
    @Override
    public void activate(Component page)
    {
        int index = tabPane.indexOfComponent(page);
        if (index >= 0) tabPane.setSelectedIndex(index);
    }

    /** Selects the tab showing the page's view. */
    public ActivatableContainer activate(jclient.BlotterComponent page) { activate(page.getComponent()); return this; }

    /** Shows the window and brings it to the front. */
    public void bringToFront() {
        setVisible(true);
        toFront();
    }

    /** Moves the selection off the tab showing the page's view. */
    public void deactivate(jclient.BlotterComponent page) { deactivate(page.getComponent()); }

    /** Moves the selection off the component's tab, where another tab is left. */
    @Override
    public void deactivate(Component page)
    {
        int index = tabPane.indexOfComponent(page);
        if (index >= 0 && index == tabPane.getSelectedIndex() && tabPane.getTabCount() > 1) {
            tabPane.setSelectedIndex(index == 0 ? 1 : index - 1);
        }
    }

    public int indexOf(Tab tab) { return tabs.indexOf(tab); }

    public boolean containsTab(Tab tab) { return tabs.contains(tab); }

    public boolean holds(Tab tab) { return containsTab(tab); }

    public boolean containsTab(Class<?> type) { return findTab(type) != null; }

    public boolean hasTab(Class<?> type) { return containsTab(type); }

    public boolean hasTabOf(Class<?> type) { return containsTab(type); }

    public <T> T findTab(Class<T> type)
    {
        return findTab(type, t -> true);
    }

    /** The first tab of the type that the filter accepts, or null. */
    public <T> T findTab(Class<T> type, Predicate<? super T> filter)
    {
        for (Tab tab : tabs) {
            if (type.isInstance(tab) && filter.test(type.cast(tab))) return type.cast(tab);
        }
        return null;
    }

    /** The tab whose page is or contains the component. */
    public Tab findTabShowing(Component component)
    {
        for (Tab tab : tabs) {
            if (tab == component || SwingUtilities.isDescendingFrom(component, tab)) return tab;
        }
        return null;
    }

    /** Whether the tab may be dropped into this container. */
    public boolean canAccept(Tab tab)
    {
        return tab != null && tab.isMovable() && !containsTab(tab) && !destroyed;
    }

    public int addTab(Tab tab)
    {
        return addTab(tab, PlacementStrategy.DEFAULT);
    }

    /** Places the tab at the index (kept within the strip), selects it and returns its index. */
    public int addPage(Tab tab, int index)
    {
        int at = Math.max(0, Math.min(tabs.size(), index));
        insertAt(tab, at);
        if (tabPane.indexOfComponent(tab) == at) tabPane.setSelectedIndex(at);
        return at;
    }

    /** Places the tab under the title where the strategy says, selects it and returns its index. */
    public int add(Tab tab, String title, PlacementStrategy placement)
    {
        if (title != null) tab.setTitle(title);
        return addTab(tab, placement);
    }

    /** Places the tab where the strategy says, selects it and returns its index. */
    public int addTab(Tab tab, PlacementStrategy placement)
    {
        int index = Math.max(0, Math.min(tabs.size(), placement.place(this, tab, -1)));
        insertAt(tab, index);
        // A tab that showed itself as the window's content when ready has left the strip.
        if (tabPane.indexOfComponent(tab) == index) tabPane.setSelectedIndex(index);
        return index;
    }

    private void insertAt(Tab tab, int index)
    {
        tabs.add(index, tab);
        tab.setContainer(this);
        // The tab's content goes into its page unless the tab placed it already.
        if (tab.getTabContent() instanceof Component && ((Component) tab.getTabContent()).getParent() == null) tab.add((Component) tab.getTabContent(), BorderLayout.CENTER);
        tabPane.insertTab(tab.getDisplayName(), tab.getContextKey() == null ? null : tab.getContextKey().getIcon(), tab, tab.getTooltip(), index);
        tab.onShown(this, getExtendedState() == MAXIMIZED_BOTH);
    }

    public void selectPage(Tab tab)
    {
        int index = indexOf(tab);
        if (index >= 0) tabPane.setSelectedIndex(index);
    }

    public void selectTab(Tab tab) { selectPage(tab); }

    /** Selects the page with the key; nothing happens when no page has it. */
    public void select(String key)
    {
        for (Tab tab : tabs) if (tab != null && key != null && key.equals(tab.getKey())) { selectPage(tab); return; }
    }

    /** Shows the window next to the frame it was opened from (a component) and brings it up. */
    public void showIn(Object frame)
    {
        if (frame instanceof Component && ((Component) frame).isShowing()) setLocationRelativeTo((Component) frame);
        if (!isVisible()) setVisible(true);
        toFront();
    }

    /** Selects the tab and brings the window up. */
    public void showTab(Tab tab)
    {
        selectPage(tab);
        if (!isVisible()) setVisible(true);
        toFront();
    }

    /** Shows the tab as far as the mode asks. */
    public void showTab(Tab tab, ActivationMode mode)
    {
        if (mode == ActivationMode.NONE) return;
        if (mode == ActivationMode.SELECT) selectPage(tab);
        else showTab(tab);
    }

    /** Takes the tab out without closing it, for a move to another container. */
    public void detachPage(Tab tab)
    {
        int index = indexOf(tab);
        if (index < 0) return;
        tabs.remove(index);
        if (tabPane.indexOfComponent(tab) >= 0) tabPane.removeTabAt(tabPane.indexOfComponent(tab));
        tab.setContainer(null);
        closeIfEmpty();
    }

    /** Closes the tab if it allows it; the last tab closing closes the window. */
    public boolean closeTab(Tab tab)
    {
        int index = indexOf(tab);
        if (index < 0 || !tab.isClosable()) return false;
        closing++;
        try {
            tab.onBeforeClose();
            tab.onClosing();
            tabs.remove(index);
            // The strip may no longer hold a tab that shows itself as the window's content.
            if (tabPane.indexOfComponent(tab) >= 0) tabPane.removeTabAt(tabPane.indexOfComponent(tab));
            tab.onClose(this);
        } finally {
            closing--;
        }
        closeIfEmpty();
        return true;
    }

    /** Takes the page out of the container for good: it is closed if it allows it. */
    public void removePage(Tab tab)
    {
        closeTab(tab);
    }

    /**
     * Lets go of a page a completed drop moved elsewhere: a page still listed here though it now
     * belongs to another container is detached; an emptied container closes.
     */
    public void releasePage(Tab tab)
    {
        if (tab != null && indexOf(tab) >= 0 && tab.getContainer() != this)
        {
            detachPage(tab);
            return;
        }
        closeIfEmpty();
    }

    private void closeIfEmpty()
    {
        if (tabs.isEmpty() && content == null && closing == 0 && isDisplayable()) close();
    }

    /** Puts the tab at the strip position under the point, from another container. */
    public void insertPage(Tab tab, JComponent source, Point point)
    {
        int index = Math.min(indexAt(source, point), tabs.size());
        insertAt(tab, index);
        tabPane.setSelectedIndex(index);
    }

    /** Moves the tab of this container to the strip position under the point. */
    public void movePage(Tab tab, JComponent source, Point point)
    {
        int from = indexOf(tab);
        if (from < 0) return;
        int to = indexAt(source, point);
        if (to == from) return;
        tabs.remove(from);
        if (tabPane.indexOfComponent(tab) >= 0) tabPane.removeTabAt(tabPane.indexOfComponent(tab));
        insertAt(tab, Math.min(to, tabs.size()));
        selectPage(tab);
    }

    private int indexAt(JComponent source, Point point)
    {
        if (point == null) return tabs.size();
        Point p = source == null ? point : SwingUtilities.convertPoint(source, point, tabPane);
        int index = tabPane.indexAtLocation(p.x, p.y);
        return index < 0 ? tabs.size() : index;
    }

    /** Shows the strip again after tabs came or went. */
    public void arrangeTabs()
    {
        for (int i = 0; i < tabs.size(); i++) updateTab(tabs.get(i));
        tabPane.revalidate();
        tabPane.repaint();
    }

    public void layoutTabs() { arrangeTabs(); }

    /** Finishes the tabs added before the window was shown. */
    public void initTabs()
    {
        arrangeTabs();
        initialized = true;
    }

    /** Shows the tab's current title, icon and tooltip on the strip. */
    public void updateTab(Tab tab)
    {
        int index = indexOf(tab);
        if (index < 0) return;
        tabPane.setTitleAt(index, tab.getDisplayName());
        tabPane.setToolTipTextAt(index, tab.getTooltip());
        if (tab.getContextKey() != null) tabPane.setIconAt(index, tab.getContextKey().getIcon());
        if (index == tabPane.getSelectedIndex()) updateTitle(true);
    }

    public void refreshTab(Tab tab) { updateTab(tab); }

    public void refreshTitle(Tab tab) { updateTab(tab); }

    private JPanel statusBar;

    /** The desktop frame the container is docked in, or null while it is a window of its own. */
    public feature.desktop.PortfolioTransferHandler getDesktopFrame()
    {
        return (feature.desktop.PortfolioTransferHandler) javax.swing.SwingUtilities.getAncestorOfClass(
            feature.desktop.PortfolioTransferHandler.class, getContentPane());
    }

    /** The desktop window the container is docked in, or null while it is a window of its own. */
    public feature.desktop.DesktopHost getDesktopHost()
    {
        feature.desktop.PortfolioTransferHandler frame = getDesktopFrame();
        return frame == null ? null : frame.getDesktop();
    }

    /**
     * The strip that draws the tabs when the look and feel paints them with one (it sits in the
     * tab pane); null when the pane draws its tabs itself.
     */
    public veldaren.plaf.blade.TabStrip getTabStrip()
    {
        return findTabStrip(tabPane);
    }

    private static veldaren.plaf.blade.TabStrip findTabStrip(java.awt.Container container)
    {
        if (container == null)
        {
            return null;
        }
        for (java.awt.Component child : container.getComponents())
        {
            if (child instanceof veldaren.plaf.blade.TabStrip)
            {
                return (veldaren.plaf.blade.TabStrip) child;
            }
            if (child instanceof java.awt.Container)
            {
                veldaren.plaf.blade.TabStrip found = findTabStrip((java.awt.Container) child);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the container is docked in a desktop of the type; false while it is a window of its own. */
    public boolean isOn(feature.desktop.DesktopType type)
    {
        feature.desktop.PortfolioTransferHandler frame = getDesktopFrame();
        feature.desktop.DesktopHost host = frame == null ? null : frame.getDesktop();
        return host != null && host.getDesktopType() == type;
    }

    /** Adds a component to the status strip at the bottom of the window; the label is its tooltip. */
    public void addStatusComponent(JComponent component, String label)
    {
        if (statusBar == null)
        {
            statusBar = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 4, 1));
            statusBar.setOpaque(false);
            body.add(statusBar, BorderLayout.SOUTH);
        }
        component.setToolTipText(label);
        statusBar.add(component);
        statusBar.revalidate();
    }

    /** Redraws the tab's title and the window. */
    public void refresh(Tab tab) { updateTab(tab); refresh(); }

    private void onSelectionChanged()
    {
        Tab selected = getSelectedTab();
        for (Tab tab : tabs) tab.setActive(tab == selected && isActive());
        updateTitle(true);
        // Listeners hear of a shown tab; once the last tab is taken out there is none to tell of.
        if (selected != null) for (TabListener l : tabListeners) l.onTab(selected);
    }

    public void addTabListener(TabListener listener) { tabListeners.add(listener); }

    /** Listens to the window that shows the contents: told when it is closed or disposed. */
    public void addContentListener(java.awt.event.WindowListener listener) { addWindowListener(listener); }

    public void removeContentListener(java.awt.event.WindowListener listener) { removeWindowListener(listener); }

    public void removeTabListener(TabListener listener) { tabListeners.remove(listener); }

    // ---- titles

    /** Sets the frame title from the caption or the selected tab's title text, with its subtitle if asked. */
    public void updateTitle(boolean withSubtitle)
    {
        Tab tab = getSelectedTab();
        String titleText = tab != null ? tab.getTitleText() : null;
        String text = caption != null && !caption.isEmpty() ? caption : titleText != null ? titleText : "";
        String sub = subtitle != null ? subtitle : tab != null ? tab.getSubtitle() : null;
        setTitle(withSubtitle && sub != null && !sub.isEmpty() ? text + " - " + sub : text);
        for (TabListener l : tabListeners) l.onName(getTitle());
    }

    private trader.common.tag.Tag captionTag;
    private trader.common.WindowGroupHandler groupHandler;

    /** Takes the caption from the tag, in the current language. */
    public void setCaptionTag(trader.common.tag.Tag tag)
    {
        captionTag = tag;
        setCaption(tag == null ? "" : tag.getText());
    }

    public trader.common.tag.Tag getCaptionTag() { return captionTag; }

    /** Shows the component in the window's header, beside the title. */
    public void setTitleComponent(javax.swing.JComponent component) { getDecorator().setTitleComponent(component); }

    /** Lets the handler keep the window in its group; the window joins the handler's group. */
    public void setGroupHandler(trader.common.WindowGroupHandler handler)
    {
        groupHandler = handler;
        if (handler != null)
        {
            setWindowGroup(handler.getGroup());
        }
    }

    public trader.common.WindowGroupHandler getGroupHandler() { return groupHandler; }

    public void setCaption(String caption)
    {
        this.caption = caption;
        updateTitle(true);
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        updateTitle(true);
    }

    /** Renames the selected tab. */
    public void setTabTitle(String title)
    {
        Tab tab = getSelectedTab();
        if (tab != null) {
            tab.setTitle(title);
            updateTab(tab);
        }
    }

    /** The first of the window's page components of the class; null when it shows none. */
    public <T extends Component> T findPanel(Class<T> type)
    {
        for (int index = 0; index < tabPane.getTabCount(); index++)
        {
            Component page = tabPane.getComponentAt(index);
            if (type.isInstance(page)) return type.cast(page);
        }
        return null;
    }

    /** True when the window's first page is of the class: the kind of window it is. */
    public boolean isOfClass(Class<?> type)
    {
        Tab primary = getPrimaryTab();
        return primary != null && type.isInstance(primary);
    }

    /** True when one of the window's pages shows the panel. */
    public boolean holdsPanel(BlotterComponent panel)
    {
        for (Tab tab : tabs) if (panel != null && tab.getPanelOrNull() == panel) return true;
        return false;
    }

    /** Sends the contract to the selected page when it takes contracts; with activate the window comes up. */
    public void setContract(Contract2 contract, boolean activate)
    {
        Tab tab = getSelectedTab();
        if (tab == null || !tab.accept(contract)) return;
        tab.setContract(contract);
        updateTab(tab);
        if (activate) activate();
    }

    /** Refreshes the pages showing the contract; with select the first of them is selected. */
    public void updateContract(Contract2 contract, boolean select)
    {
        for (Tab tab : getTabs())
        {
            if (!tab.hasKey(contract)) continue;
            updateTab(tab);
            if (select) { selectPage(tab); select = false; }
        }
    }

    /** The item selected in the window: the contract of its selected page; null when none. */
    public Object getSelectedItem()
    {
        Tab tab = getSelectedTab();
        return tab == null ? null : tab.getContract();
    }

    public void onContractChanged()
    {
        Tab tab = getSelectedTab();
        if (tab != null) updateTab(tab);
    }

    /** Tag of the window for logs and telemetry: the layout name of its first tab. */
    @Override
    public String windowTag()
    {
        Tab primary = getPrimaryTab();
        return primary != null ? primary.getLayoutName() : getClass().getSimpleName();
    }

    // ---- header, toolbar, content, actions

    /** Shows the tab strip, header and toolbar in the font and lays the window out again. */
    public void applyFont(java.awt.Font font)
    {
        if (font == null) return;
        tabPane.setFont(font);
        headerHolder.setFont(font);
        toolbar.setFont(font);
        revalidate();
        repaint();
    }

    /** Shows the component above the tabs, as setHeader. */
    public void setHeaderComponent(JComponent header)
    {
        setHeader(header);
    }

    /** Whether the tab is the one the window shows now. */
    public boolean isTabShowing(Tab tab)
    {
        return tab != null && getSelectedTab() == tab && isShowing();
    }

    /** Shows the selected tab's title, with its subtitle, in the window's title. */
    public void updateTitle()
    {
        updateTitle(true);
    }

    public void setHeader(JComponent header)
    {
        headerHolder.removeAll();
        if (header != null) headerHolder.add(header, BorderLayout.CENTER);
        headerHolder.revalidate();
        headerHolder.repaint();
    }

    /** The entry of this window on the font and style settings page. */
    public void setStylization(feature.font.StylizationData data)
    {
        this.stylization = data;
    }

    public feature.font.StylizationData getStylization()
    {
        return stylization;
    }

    private feature.configure.plugins.custom.section.SectionFlags sectionFlags;

    /** The settings section of this window; its configure action opens it. */
    public void setSectionFlags(feature.configure.plugins.custom.section.SectionFlags flags)
    {
        this.sectionFlags = flags;
    }

    private feature.font.ButtonsFont buttonsFont;

    /** The entry of this window on the font settings page. */
    public void setButtonsFont(feature.font.ButtonsFont font)
    {
        this.buttonsFont = font;
    }

    public feature.configure.plugins.custom.section.SectionFlags getSectionFlags()
    {
        return sectionFlags;
    }

    /** The floating panel placed beside this window; its state is saved when the window closes. */
    public void setSidecar(feature.spreadbuilder.ui.SpreadBuilderSidecar sidecar)
    {
        this.sidecar = sidecar;
    }

    /** Shows the panel in the middle of the header, in place of the one set before. */
    public void setHeaderPanel(JComponent panel)
    {
        setHeaderSlot(panel, BorderLayout.CENTER);
    }

    /** Shows the component at the right of the header with the tooltip, in place of the one set before. */
    public void addHeader(JComponent component, String tooltip)
    {
        component.setToolTipText(tooltip);
        addHeaderComponent(component);
    }

    /** Shows the component at the right of the header, in place of the one set before. */
    public void addHeaderComponent(JComponent component)
    {
        setHeaderSlot(component, BorderLayout.EAST);
    }

    private void setHeaderSlot(JComponent component, String slot)
    {
        Component old = ((BorderLayout) headerHolder.getLayout()).getLayoutComponent(slot);
        if (old != null) headerHolder.remove(old);
        if (component != null) headerHolder.add(component, slot);
        headerHolder.revalidate();
    }

    /** Shows the contract panel at the left of the header. */
    public void setContractPanel(JComponent panel)
    {
        Component old = ((BorderLayout) headerHolder.getLayout()).getLayoutComponent(BorderLayout.WEST);
        if (old != null) headerHolder.remove(old);
        if (panel != null) headerHolder.add(panel, BorderLayout.WEST);
        headerHolder.revalidate();
    }

    public void setToolbar(JComponent bar)
    {
        toolbar.removeAll();
        if (bar != null) toolbar.add(bar);
        toolbar.setVisible(bar != null);
        toolbar.revalidate();
    }

    /** Adds the component to the window's toolbar and shows the toolbar. */
    public void addToolbarComponent(JComponent component)
    {
        toolbar.add(component);
        toolbar.setVisible(true);
        toolbar.revalidate();
    }

    public void clearToolbar()
    {
        toolbar.removeAll();
        toolbar.setVisible(false);
        toolbar.revalidate();
        toolbar.repaint();
    }

    public void addComponent(JComponent component)
    {
        toolbar.add(component);
        toolbar.setVisible(true);
        toolbar.revalidate();
    }

    public void addToolbarAction(WindowAction action)
    {
        addComponent(action.createButton());
    }

    public void addTitleAction(ActionBase action)
    {
        addComponent(action.createButton());
    }

    /** Adds the action to the menu the window shows from its title area. */
    public void addMenuAction(WindowAction action)
    {
        windowMenu.add(action.createMenuItem());
    }

    /** Adds the action to the toolbar, shown with the image. */
    public void addAction(WindowAction action, ContextKey icon)
    {
        action.setIcon(icon);
        addToolbarAction(action);
    }

    public void addAction(WindowAction action, ContextKey icon, String tooltip)
    {
        action.setToolTip(tooltip);
        addAction(action, icon);
    }

    public JPopupMenu getWindowMenu() { return windowMenu; }

    public void setAction(WindowAction action) { setWindowAction(action); }

    /** The action that opens this kind of window, shown in its menu. */
    public void setWindowAction(WindowAction action)
    {
        this.windowAction = action;
        if (action != null) addMenuAction(action);
    }

    public WindowAction getWindowAction() { return windowAction; }

    /** Shows one component instead of the tab strip. */
    public void setContent(JComponent content)
    {
        body.remove(this.content != null ? this.content : tabPane);
        this.content = content;
        body.add(content != null ? content : tabPane, BorderLayout.CENTER);
        body.revalidate();
        body.repaint();
    }

    /** Puts the page back into the container as its shown content and lays it out again. */
    public void attach(JComponent page)
    {
        if (page != null && page != content)
        {
            setContent(page);
        }
        refreshLayout();
    }

    public Component getContent() { return content != null ? content : tabPane; }

    public Component getContentComponent() { return getActiveComponent(); }

    public boolean isContentVisible()
    {
        Component c = getActiveComponent();
        return isVisible() && c != null && c.isShowing();
    }

    // ---- state

    public HotkeyHandler2 getHotkeyHandler()
    {
        Tab tab = getSelectedTab();
        return tab != null ? tab.getHotkeyHandler() : HotkeyHandler2.NONE;
    }

    /** Runs the task on the event thread once the window is next activated; at once when it is active. */
    public void whenActivated(Runnable task)
    {
        if (isActive()) {
            submit(task);
            return;
        }
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowActivated(java.awt.event.WindowEvent e)
            {
                removeWindowListener(this);
                task.run();
            }
        });
    }

    /** Gives the keyboard focus to the component, e.g. the window itself once it was activated. */
    public void focus(java.awt.Component component) {
        if (component != null) {
            component.requestFocus();
        }
    }

    /** Brings the window up and gives it the focus. */
    public void activate()
    {
        if (!isVisible()) setVisible(true);
        if ((getExtendedState() & ICONIFIED) != 0) setExtendedState(getExtendedState() & ~ICONIFIED);
        toFront();
        requestFocus();
    }

    public boolean isInactive() { return !isActive(); }

    /** Activation order: larger for windows activated more recently. */
    public int getOrder() { return order; }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
        body.setBorder(highlighted ? BorderFactory.createLineBorder(new Color(255, 160, 0), 2) : null);
    }

    public boolean isHighlighted() { return highlighted; }

    /** Frames the window in the color of its group. */
    public void setAccentColor(Color color)
    {
        getRootPane().setBorder(color == null ? null : BorderFactory.createMatteBorder(2, 2, 2, 2, color));
    }

    /** The link group of the window: its windows follow one selected contract. */
    public WindowGroup getWindowGroup() { return windowGroup; }

    public WindowGroup getGroup() { return windowGroup; }

    /** Places this window on its screen. */
    public WindowPlacement getPlacement() { return new WindowPlacement(this); }

    public WindowGroup windowGroup() { return windowGroup; }

    public void setWindowGroup(WindowGroup group) { this.windowGroup = group; }
    /** Joins the window group a selection was made in. */
    public void applySelection(WindowGroup group) { if (group != null) setWindowGroup(group); }

    public void setGroup(WindowGroup group) { setWindowGroup(group); }

    /** Joins the window to the link group, so it follows the selections made there. */
    public void bindGroup(WindowGroup group) { setWindowGroup(group); }

    /** The decorator that draws the window's frame and header, installed on first use. */
    public PanelDecorator getDecorator() { return PanelDecorator.of(this); }

    public PanelDecorator getPanelDecorator() { return getDecorator(); }

    public PanelDecorator getHeaderDecorator() { return getDecorator(); }

    public void setParentContainer(ActivatableContainer parent) { this.parentContainer = parent; }

    public ActivatableContainer getParentContainer() { return parentContainer; }

    /** Whether the window is docked inside another container. */
    public boolean isDocked() { return parentContainer != null && parentContainer != this; }

    public boolean isFloating() { return !isDocked(); }

    public boolean isDetached() { return isFloating() && getOwner() == null; }

    public boolean isStandalone() { return parentContainer == null; }

    public boolean isGrouped() { return parentContainer != null; }

    public boolean isCompact() { return tabs.size() <= 1; }

    public boolean isInDesktop() { return isDocked(); }

    public boolean isSuppressed() { return !isVisible() && pendingShow; }

    public boolean isInitialized() { return initialized; }

    @Override
    public boolean destroyed() { return destroyed; }

    /** Hides the window while the session sleeps if forced; its tabs stay as they are. */
    @Override
    public void prepareToHibernate(boolean force)
    {
        if (force) setPendingShow(isVisible());
        if (force) setVisible(false);
    }

    @Override
    public void destroyWindow(boolean forceRestart)
    {
        close();
    }

    /** Refreshes the tabs so they ask for their data again. */
    @Override
    public void checkObservers()
    {
        for (Tab tab : tabs) tab.onRefresh();
    }

    @Override
    public void goPink(boolean pink)
    {
        for (Tab tab : tabs) tab.setPink(pink);
        repaint();
    }

    /** How many closes are running; zero while the window is not closing. */
    public int isClosing() { return closing; }

    public void setAutoActivate(boolean autoActivate) { this.autoActivate = autoActivate; }

    private boolean modified;

    /** The window's pages changed since they were last saved. */
    public boolean isModified() { return modified; }

    public void setModified(boolean modified) { this.modified = modified; }

    public boolean isAutoActivate() { return autoActivate; }

    /** Marks the window to be shown once its restore finishes. */
    public void setPendingShow(boolean pendingShow) { this.pendingShow = pendingShow; }

    /** Ends a restore: lays the tabs out and shows the window if a show is pending. */
    public void finishRestore()
    {
        initTabs();
        if (pendingShow) {
            pendingShow = false;
            setVisible(true);
            if (autoActivate) activate();
        }
    }

    /** Applies the current look to the window and its tabs. */
    /** Takes a tab's saved settings: the saved bounds, the name as title when it has none, then the look. */
    public void applySettings(belvalio.AbstractContent settings)
    {
        if (settings != null)
        {
            if (settings.hasBounds())
            {
                setBounds(settings.getBounds());
            }
            if (settings.hasName() && (getTitle() == null || getTitle().isEmpty()))
            {
                setTitle(settings.getName());
            }
        }
        applySettings();
    }

    /** Applies the settings of the page a tab shows: its title when the container has none, then the layout; null applies the layout only. */
    public void applySettings(jclient.BlotterComponent page)
    {
        if (page != null && (getTitle() == null || getTitle().isEmpty()) && page.getPageName() != null)
        {
            setTitle(page.getPageName());
        }
        applySettings();
    }

    public void applySettings()
    {
        SwingUtilities.updateComponentTreeUI(this);
        arrangeTabs();
    }

    public void refresh()
    {
        body.revalidate();
        body.repaint();
    }

    @Override
    public void refreshLayout()
    {
        invalidate();
        validate();
        repaint();
    }

    /** Runs the task on the event thread after the current events. */
    public void submit(Runnable task) { SwingUtilities.invokeLater(task); }

    /** Moves the selected tab along the strip while it is dragged. */
    public void handleDrag(java.awt.event.MouseEvent e)
    {
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), tabPane);
        if (dragStart == null) {
            dragStart = p;
            return;
        }
        Tab tab = getSelectedTab();
        int to = tabPane.indexAtLocation(p.x, p.y);
        if (tab != null && to >= 0 && to != indexOf(tab)) movePage(tab, tabPane, p);
        if (e.getID() == java.awt.event.MouseEvent.MOUSE_RELEASED) dragStart = null;
    }

    /** Closes every tab that allows it, then the window if none is left. */
    public void close()
    {
        closing++;
        try {
            for (Tab tab : new TabList(tabs)) closeTab(tab);
        } finally {
            closing--;
        }
        if (tabs.isEmpty()) {
            destroyed = true;
            if (sidecar != null) sidecar.saveState();
            TabManager.untrack(this);
            setVisible(false);
            dispose();
        }
    }

    /** Same as getWindowGroup. */
    public WindowGroup d() { return getWindowGroup(); }

    /** Same as getContent: what the window shows. */
    public Component cI() { return getContent(); }

    private trader.common.tag.Tags kindTag;

    /** Names the kind of window this is; the tag's text becomes the title while it has none. */
    public void a(trader.common.tag.Tags tag)
    {
        kindTag = tag;
        if (tag != null && (getTitle() == null || getTitle().isEmpty())) setTitle(tag.getText());
    }

    public trader.common.tag.Tags getKindTag() { return kindTag; }

    /** Makes Enter in the window run the handler's action. */
    public void a(trader.action.ActionHandler handler)
    {
        javax.swing.KeyStroke enter = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0);
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(enter, "windowAction");
        getRootPane().getActionMap().put("windowAction", new javax.swing.AbstractAction()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                try
                {
                    handler.handleAction();
                }
                catch (trader.action.ActionException ex)
                {
                    java.awt.Toolkit.getDefaultToolkit().beep();
                }
            }
        });
    }

    /** Same as addTab; a null strategy places the tab the default way. */
    public int a(Tab tab, PlacementStrategy placement)
    {
        return addTab(tab, placement != null ? placement : PlacementStrategy.DEFAULT);
    }

    /** Whether the window is on screen. */
    public boolean bi() { return isShowing(); }

    /** Brings the tab forward, so its hotkeys are the window's. */
    public void i(Tab tab) { selectPage(tab); }
}
