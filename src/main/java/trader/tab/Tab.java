package trader.tab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import belvalio.AbstractContent;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.hotkey.HotkeyHandler2;

/**
 * One page of a tabbed window: the component on the tab strip, holding the page's panel, with its
 * title and state and the hooks the container calls when the page is shown, refreshed and closed.
 * The container that holds the page is set while it is placed in one.
 */
public abstract class Tab extends JPanel implements veldaren.sidecar.SidecarRegistry
{
    /** The sidecars shown beside the page, one per type. */
    private final java.util.Map<veldaren.sidecar.SidecarType, veldaren.sidecar.SidecarHolder> sidecars = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public veldaren.sidecar.SidecarHolder getSidecar(veldaren.sidecar.SidecarType type) { return type == null ? null : sidecars.get(type); }

    @Override
    public void addSidecar(veldaren.sidecar.SidecarHolder holder) { putSidecar(holder.getType(), holder); }

    /** The news panel shown with the page (a sidecar of its stories); null while the page has none. */
    private volatile veldaren.sidecar.SidecarHolder newsPanel;

    public boolean hasNewsPanel() { return newsPanel != null; }

    /** The page's news panel; null while it has none. */
    public veldaren.sidecar.SidecarHolder getNewsPanel() { return newsPanel; }

    /** Gives the page its news panel; null removes it. */
    public void setNewsPanel(veldaren.sidecar.SidecarHolder panel) { newsPanel = panel; }

    @Override
    public void putSidecar(veldaren.sidecar.SidecarType type, veldaren.sidecar.SidecarHolder holder)
    {
        if (type == null) return;
        if (holder == null) sidecars.remove(type); else sidecars.put(type, holder);
    }

    /** What a page allows; each one can be switched per page. */
    public enum TabFeature
    {
        CLOSABLE, DOCKABLE, FLOATABLE, MINIMIZABLE, PINNABLE, COLLAPSIBLE, CLONEABLE, DETACHABLE, RESIZABLE, MOVABLE,
        STICKY, AVAILABLE, LINKING, SETTINGS_DIALOG, ACCEPTS_CONTRACTS
    }

    private static final AtomicLong IDS = new AtomicLong();

    private final AbstractContent content;
    private final String tabId = "tab" + IDS.incrementAndGet();
    private final Set<TabFeature> features = EnumSet.of(TabFeature.CLOSABLE, TabFeature.DOCKABLE, TabFeature.FLOATABLE,
        TabFeature.MINIMIZABLE, TabFeature.DETACHABLE, TabFeature.RESIZABLE, TabFeature.MOVABLE, TabFeature.AVAILABLE);
    private final List<TabListener> listeners = new CopyOnWriteArrayList<>();

    private ActivatableContainer container;
    private AppMode owner = AppMode.DEFAULT;
    private static final jutils.Utils[] FLOW_GUARD = new jutils.Utils[0];

    // Non-null, so callers take their normal branch: ShowWindowCallback sizes, centers and shows
    // the new tab's frame only when the guard is present.
    public static jutils.Utils[] flowGuard() { return FLOW_GUARD; }

    private ContextKey contextKey;
    private HotkeyHandler2 hotkeyHandler;
    private TabContent tabContent;
    private Component panel;
    private JMenuBar menuBar;
    private JPopupMenu popupMenu;
    private Insets padding = new Insets(0, 0, 0, 0);
    private float scaleFactor = 1f;
    private Contract2 contract;
    private trader.configuration.data.TraderConfig config;
    private String title;
    private feature.font.FontType fontType = feature.font.FontType.GLOBAL;
    private String subtitle;
    private String tooltip;
    private String symbol;
    private String layoutName;
    private String selectionText;
    private boolean active;
    private boolean highlighted;
    private boolean pinned;
    private boolean modified;
    private boolean loading;
    private boolean pink;
    private boolean subscribed;
    private boolean actionVisible = true;
    private boolean panelEnabled = true;
    private boolean open = true;
    private boolean shown;
    private PortfolioObserver observer;

    protected Tab(AbstractContent content)
    {
        super(new veldaren.wintab.WintabLayout());
        this.content = content;
    }

    /** The application the page belongs to. */
    public static ClientContext app()
    {
        return ClientContext.getInstance();
    }

    public AbstractContent getContent() { return content; }

    /** The help of the tab, set by what it shows; the main help page until one is set. */
    private volatile trader.common.HelpHandler helpHandler = trader.common.HelpHandler.DEFAULT;

    /** The help shown for the tab. */
    public trader.common.HelpHandler helpHandler() { return helpHandler; }

    public void setHelpHandler(trader.common.HelpHandler handler) { helpHandler = handler != null ? handler : trader.common.HelpHandler.DEFAULT; }

    /** The news and fundamentals feeds the tab's stories come from: those of the session. */
    static feature.rss.RssManager managerOf(Tab tab) { return app().getDataServices().getRssManager(); }

    public boolean hasContent() { return content != null; }

    /** Unique id of the page within this run. */
    public String getTabId() { return tabId; }

    public String getKey() { return tabId; }

    // ---- container

    public ActivatableContainer getContainer() { return container; }

    public ActivatableContainer container() { return container; }

    public ActivatableContainer frame() { return container; }

    public ActivatableContainer getActivatable() { return container; }

    /** The container the page is in now, or null while it is in none. */
    public ActivatableContainer getCurrent() { return container; }

    /** The font type the tab's text follows; the global one unless set. */
    public feature.font.FontType getFontType() { return fontType; }

    public void setFontType(feature.font.FontType fontType) { this.fontType = fontType == null ? feature.font.FontType.GLOBAL : fontType; }

    /** Called by the container that takes the page in, or with null when the page leaves it. */
    void setContainer(ActivatableContainer container)
    {
        this.container = container;
        if (container != null)
        {
            open = true;
            onContainerAttached(container, false);
        }
    }

    /** The page was taken into the container; with activate it also comes to the front. */
    protected void onContainerAttached(ActivatableContainer container, boolean activate)
    {
        this.container = container;
        if (activate) activate();
    }

    /** The window the page shows in. */
    public Window getWindow()
    {
        return container != null ? container : SwingUtilities.getWindowAncestor(this);
    }

    public Window destinationWindow()
    {
        return getWindow();
    }

    /** Brings the page and its window to the front. */
    public void activate()
    {
        if (container == null) return;
        container.selectPage(this);
        container.toFront();
    }

    public void select()
    {
        if (container != null) container.selectPage(this);
    }

    public boolean isSelected()
    {
        return container != null && container.getSelectedTab() == this;
    }

    public boolean isOpen() { return open; }

    /** Whether the page is open in a container and done loading, so it takes input. */
    public boolean isReady() { return open && container != null && !loading; }

    /** Closes the page in its container. */
    public void close(ActivatableContainer disposer)
    {
        ActivatableContainer target = disposer != null ? disposer : container;
        if (target != null) target.closeTab(this);
        else onClose(null);
    }

    // ---- hooks the container calls

    /** The page was shown in the container, maximized or not. */
    protected void onShown(ActivatableContainer container, boolean maximized)
    {
        this.container = container;
        shown = true;
        onTabableReady();
        onTabShown(container);
    }

    /** The page came to the front of the container. */
    protected void onTabShown(ActivatableContainer container) { fireTab(); fireActivated(true); }

    /** The page went out of view in the container; selected tells whether it stays the selected page. */
    protected void onTabHidden(ActivatableContainer container, boolean selected) { fireTab(); fireActivated(false); }

    /** The page was removed from its container for good. */
    public void onTabableRemoved() { listeners.clear(); }

    /** The page's layout was applied: lays it out again. */
    public void onLayoutReady() { refreshAll(); }

    /** The container the page is placed in, where it adds pages next to this one. */
    public ActivatableContainer getTabContext2() { return container; }

    /** Whether the page may be moved out to a window of its own. */
    public boolean supportsDetach() { return isDetachable(); }

    /** Whether the page belongs on the main window's blade of the type. */
    public boolean isMainWindowTab(belvalio.BladeTabsType type) { return content != null && content.getBladeTabsType() == type; }

    /** The action that shows the page's financial data in the container; by default the page's own action. */
    public trader.action.Action2 createFinancialAction(ActivatableContainer container, Runnable callback) { return createAction(container, callback); }

    /** How the page's font is offered in the font settings. */
    public feature.font.FontDescriptor getFontDescriptor() { return new feature.font.FontDescriptor(getLayoutName(), getTitle(), getTitle()); }

    /** The component shown as the page's title. */
    public Component getTitlePanel() { return new javax.swing.JLabel(getTitle()); }

    /** Adds the page's own entries to the menu: those of its content menu where it offers one. */
    public void populateMenu(JPopupMenu menu)
    {
        if (this instanceof belvalio.IExtraContentProvider)
        {
            for (javax.swing.JComponent item : ((belvalio.IExtraContentProvider) this).getMenuItems()) menu.add(item);
        }
    }

    /** Shows the page's popup menu, with its own entries, on a popup click on the component. */
    public void attachMouseListener(Component component)
    {
        component.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) { showPopup(e); }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) { showPopup(e); }

            private void showPopup(java.awt.event.MouseEvent e)
            {
                if (!e.isPopupTrigger()) return;
                JPopupMenu menu = popupMenu != null ? popupMenu : new JPopupMenu();
                if (popupMenu == null) populateMenu(menu);
                if (menu.getComponentCount() > 0) menu.show(e.getComponent(), e.getX(), e.getY());
            }
        });
    }

    /** The page's content is ready to show. */
    public void onTabableReady()
    {
        fireTab();
    }

    /** Shows or hides the page's content inside the container. */
    protected void showInTab(ActivatableContainer tab, boolean visible)
    {
        Component c = getComponent();
        if (c != null) c.setVisible(visible);
        if (!visible) onTabHidden(tab, isSelected());
    }

    public void onRefresh()
    {
        refreshAll();
    }

    /** Lays the page out and repaints it. */
    public void refreshAll()
    {
        revalidate();
        repaint();
    }

    /** The container is about to ask whether the page may close. */
    public void onBeforeClose() { }

    /** The page is closing; it still shows. */
    public void onClosing() { }

    /** The page left the container for good. */
    public void onClose(ActivatableContainer container)
    {
        open = false;
        shown = false;
        if (this.container == container) this.container = null;
        fireTab();
        onTabableRemoved();
    }

    public void dispose(ActivatableContainer tabbedContainer)
    {
        onClose(tabbedContainer);
        destroy();
    }

    /** Releases the listeners of the page. */
    public void destroy()
    {
        listeners.clear();
    }

    // ---- listeners

    public void addTabListener(TabListener listener) { listeners.add(listener); }

    public void removeTabListener(TabListener listener) { listeners.remove(listener); }

    protected void fireTab()
    {
        for (TabListener l : listeners) l.onTab(this);
    }

    protected void fireName(String name)
    {
        for (TabListener l : listeners) l.onName(name);
    }

    // ---- texts

    public String getTitle() { return title != null ? title : getClass().getSimpleName(); }

    public void setTitle(String title)
    {
        this.title = title;
        fireName(getTitle());
        if (container != null) container.updateTitle(false);
    }

    public String getName() { return getTitle(); }

    public String getTitleText() { return getTitle(); }

    /** The title with the subtitle, as shown on the tab strip. */
    public String getDisplayName()
    {
        String sub = getSubtitle();
        return sub == null || sub.isEmpty() ? getTitle() : getTitle() + " - " + sub;
    }

    /** The title cut to its first word, for narrow tab strips. */
    public String getCompactName()
    {
        String t = getTitle().trim();
        int space = t.indexOf(' ');
        return space > 0 ? t.substring(0, space) : t;
    }

    public String getSubtitle() { return subtitle; }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        fireName(getDisplayName());
    }

    public String getTooltip() { return tooltip != null ? tooltip : getDisplayName(); }

    public void setTooltip(String tooltip) { this.tooltip = tooltip; }

    /** Name under which the page's layout is saved. */
    public String getLayoutName() { return layoutName != null ? layoutName : getClass().getSimpleName(); }

    public void setLayoutName(String layoutName) { this.layoutName = layoutName; }

    /** Key under which the window size of the page is saved. */
    public String sizeKey() { return getLayoutName() + ".size"; }

    public String getSelectionText() { return selectionText; }

    public void setSelectionText(String selectionText) { this.selectionText = selectionText; }

    // ---- what the page shows

    public AppMode getOwner() { return owner; }

    public AppMode getAppMode() { return getOwner(); }

    protected void setOwner(AppMode owner) { this.owner = owner; }

    public ContextKey getContextKey() { return contextKey; }

    public void setContextKey(ContextKey contextKey) { this.contextKey = contextKey; }

    /** The icon of the page's tab: by default its context key. */
    public ContextKey getIcon() { return contextKey; }

    /** The side the page docks to: by default the mode that owns it. */
    public AppMode getDockSide() { return owner; }

    /** An action that shows this page in the container, then runs the callback. */
    public trader.action.Action2 createAction(ActivatableContainer container, Runnable callback)
    {
        return new trader.action.Action2(() -> {
            container.showTab(this);
            if (callback != null) callback.run();
        }, getTitle(), contextKey, null, null, null);
    }

    public HotkeyHandler2 getHotkeyHandler() { return hotkeyHandler != null ? hotkeyHandler : HotkeyHandler2.NONE; }

    public void setHotkeyHandler(HotkeyHandler2 hotkeyHandler) { this.hotkeyHandler = hotkeyHandler; }

    public TabContent getTabContent() { return tabContent; }

    public void setTabContent(TabContent tabContent) { this.tabContent = tabContent; }

    /** What the page shows: its component here, its blotter in a PanelTab. */
    public Object getPanel() { return panel; }

    /** Shows the component as the page's content, in place of the one before. */
    public void setPanel(Component panel)
    {
        if (this.panel != null) remove(this.panel);
        this.panel = panel;
        if (panel != null) add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public Component getComponent() { return panel; }

    /** What hotkeys act on in the tab: nothing, unless the tab offers a selection. */
    public pelbetec.selection.HotkeySelection getSelectionProvider() { return pelbetec.selection.HotkeySelection.NONE; }

    /** The blotter whose table the page shows, if it shows one. */
    public BlotterComponent getPanelOrNull()
    {
        return pageIn(panel);
    }

    private static BlotterComponent pageIn(Component c)
    {
        if (c instanceof jclient.CustomTable) return ((jclient.CustomTable) c).page();
        if (c instanceof java.awt.Container)
        {
            for (Component child : ((java.awt.Container) c).getComponents())
            {
                BlotterComponent page = pageIn(child);
                if (page != null) return page;
            }
        }
        return null;
    }

    public BlotterComponent getBlotterComponent() { return getPanelOrNull(); }

    /** Every blotter the page shows, in the order of its components. */
    public java.util.List<BlotterComponent> components()
    {
        java.util.List<BlotterComponent> pages = new java.util.ArrayList<>();
        collectPages(panel, pages);
        return pages;
    }

    private static void collectPages(Component c, java.util.List<BlotterComponent> pages)
    {
        if (c instanceof jclient.CustomTable)
        {
            BlotterComponent page = ((jclient.CustomTable) c).page();
            if (page != null && !pages.contains(page)) pages.add(page);
            return;
        }
        if (c instanceof java.awt.Container)
        {
            for (Component child : ((java.awt.Container) c).getComponents()) collectPages(child, pages);
        }
    }

    /** The settings the tab's page was made from; null when it has none. */
    public trader.configuration.data.TraderConfig getConfig() { return config; }

    public void setConfig(trader.configuration.data.TraderConfig config) { this.config = config; }

    /** What watches the portfolio this tab shows; null when nothing does. */
    public PortfolioObserver getObserver() { return observer; }

    public void setObserver(PortfolioObserver observer) { this.observer = observer; }

    public JMenuBar getMenuBar() { return menuBar; }

    public void setMenuBar(JMenuBar menuBar) { this.menuBar = menuBar; }

    public JPopupMenu getPopupMenu() { return popupMenu; }

    public void setPopupMenu(JPopupMenu popupMenu) { this.popupMenu = popupMenu; }

    public Insets getPadding() { return (Insets) padding.clone(); }

    public void setPadding(Insets padding) { this.padding = (Insets) padding.clone(); }

    public float getScaleFactor() { return scaleFactor; }

    public void setScaleFactor(float scaleFactor) { this.scaleFactor = scaleFactor; }

    // ---- contract

    public Contract2 getContract() { return contract; }

    public void setContract(Contract2 contract) { this.contract = contract; }

    /** Whether the page shows the contract. */
    public boolean hasKey(Contract2 contract)
    {
        return contract != null && contract.equals(this.contract);
    }

    /** Whether the page takes contracts sent to it. */
    public boolean accept(Contract2 contract)
    {
        return contract != null && features.contains(TabFeature.ACCEPTS_CONTRACTS);
    }

    public boolean canAcceptQuote(Contract2 contract) { return accept(contract); }

    public boolean canShowContract(Contract2 contract) { return accept(contract); }

    public String getSymbol() { return symbol; }

    public void setSymbol(String symbol) { this.symbol = symbol; }

    // ---- state

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean isHighlighted() { return highlighted; }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
        fireTab();
    }

    public boolean isPinned() { return pinned; }

    public void setPinned(boolean pinned) { this.pinned = pinned; }

    public boolean isModified() { return modified; }

    public void setModified(boolean modified) { this.modified = modified; }

    public boolean isLoading() { return loading; }

    public void setLoading(boolean loading) { this.loading = loading; }

    public boolean isPink() { return pink; }

    /** Marks the page's data as delayed (shown tinted). */
    public void setPink(boolean pink) { this.pink = pink; }

    public boolean isSubscribed() { return subscribed; }

    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }

    public boolean isActionVisible() { return actionVisible; }

    public void setActionVisible(boolean visible) { this.actionVisible = visible; }

    public boolean isPanelEnabled() { return panelEnabled; }

    public void setPanelEnabled(boolean enabled)
    {
        this.panelEnabled = enabled;
        Component c = getComponent();
        if (c != null) c.setEnabled(enabled);
    }

    public boolean isShown() { return shown; }

    // ---- features

    public boolean has(TabFeature feature) { return features.contains(feature); }

    public void setFeature(TabFeature feature, boolean on)
    {
        if (on) features.add(feature);
        else features.remove(feature);
    }

    public boolean isClosable() { return has(TabFeature.CLOSABLE); }

    public boolean isDockable() { return has(TabFeature.DOCKABLE); }

    public boolean isFloatable() { return has(TabFeature.FLOATABLE); }

    public boolean isMinimizable() { return has(TabFeature.MINIMIZABLE); }

    public boolean isPinnable() { return has(TabFeature.PINNABLE); }

    public boolean isCollapsible() { return has(TabFeature.COLLAPSIBLE); }

    public boolean isCloneable() { return has(TabFeature.CLONEABLE); }

    public boolean isDetachable() { return has(TabFeature.DETACHABLE); }

    public boolean isResizable() { return has(TabFeature.RESIZABLE); }

    public boolean isMovable() { return has(TabFeature.MOVABLE); }

    public boolean isStickyTab() { return has(TabFeature.STICKY); }

    public boolean isAvailable() { return has(TabFeature.AVAILABLE); }

    public boolean supportsLinking() { return has(TabFeature.LINKING); }

    public boolean hasSettingsDialog() { return has(TabFeature.SETTINGS_DIALOG); }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + (title != null ? title : tabId) + "]";
    }
}
