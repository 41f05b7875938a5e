package trader.tab;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.DesktopConfig;

/**
 * Finds tabs and tab containers across the application's windows. Every container is known to
 * the manager from its creation until it is closed.
 */
public class TabManager implements trader.common.factory.Component2
{
    private static final Logger LOG = LogManager.getLogger(TabManager.class);
    private static final Set<ActivatableContainer> LIVE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private final DesktopConfig desktopConfig = new DesktopConfig();
    private boolean multiTabEnabled = true;
    private final ComparisonGroup comparisonGroup = new ComparisonGroup();

    public static Logger getLogger() { return LOG; }

    /** The contents compared side by side, activated together. */
    public ComparisonGroup getComparisonGroup() { return comparisonGroup; }

    /**
     * The contents shown side by side for comparison. Activating one of them activates the group:
     * the content joins it, the container it was activated in becomes the group's container and
     * every member is made active together.
     */
    public static class ComparisonGroup
    {
        private final List<belvalio.AbstractContent> members = new java.util.concurrent.CopyOnWriteArrayList<>();
        private ActivatableContainer container;

        /** Activates the content with the other compared contents, in the container given. */
        public void activate(ActivatableContainer container, belvalio.AbstractContent content)
        {
            if (content != null && !members.contains(content))
            {
                members.add(content);
            }
            this.container = container;
            for (belvalio.AbstractContent member : members)
            {
                member.setActive(true);
            }
        }

        /** Takes the content out of the comparison; it keeps its own active state. */
        public void remove(belvalio.AbstractContent content)
        {
            members.remove(content);
            if (members.isEmpty())
            {
                container = null;
            }
        }

        /** The compared contents, in the order they joined. */
        public List<belvalio.AbstractContent> getMembers()
        {
            return new ArrayList<>(members);
        }

        /** The container the group was last activated in; null before. */
        public ActivatableContainer getContainer()
        {
            return container;
        }
    }

    /** Makes the container known; containers call this when they are built. */
    static void track(ActivatableContainer container) { LIVE.add(container); }

    static void untrack(ActivatableContainer container) { LIVE.remove(container); }

    public void register(ActivatableContainer container) { track(container); }

    /** Adds a window the session opened; with activate set it is brought up with the focus. */
    public void add(ActivatableContainer container, boolean activate)
    {
        register(container);
        if (activate) container.activate();
    }

    /** Tabs registered on their own, such as tiles, before or without a container. */
    private final Set<Tab> registeredTabs = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Makes the tab known; its container too, once it has one. */
    public void register(Tab tab)
    {
        if (tab == null) return;
        registeredTabs.add(tab);
        ActivatableContainer container = findContainer(tab);
        if (container != null) track(container);
    }

    /** Tells the window holding the tab that the tab's title changed. */
    public void titleChanged(Tab tab)
    {
        ActivatableContainer container = findContainer(tab);
        if (container != null) container.updateTitle(false);
    }

    /** Accepts a new tab title: not blank and not the title of another open tab. */
    public java.util.function.Predicate<String> getNameValidator()
    {
        return name -> name != null && !name.trim().isEmpty()
                && findTab(tab -> name.trim().equals(tab.getTitle())) == null;
    }

    /** The containers that are open, most recently activated first. */
    public List<ActivatableContainer> getContainers()
    {
        List<ActivatableContainer> list;
        synchronized (LIVE) {
            list = new ArrayList<>(LIVE);
        }
        list.removeIf(ActivatableContainer::destroyed);
        list.sort((a, b) -> Integer.compare(b.getOrder(), a.getOrder()));
        return list;
    }

    public int size() { return getContainers().size(); }

    /** The number of tab windows; as size(). */
    public int count() { return size(); }

    /** The first tab the predicate matches, in the most recent window first. */
    public Tab findTab(TabPredicate predicate)
    {
        for (ActivatableContainer container : getContainers()) {
            for (Tab tab : container.getTabs()) {
                if (predicate.matches(tab)) return tab;
            }
        }
        synchronized (registeredTabs) {
            for (Tab tab : registeredTabs) {
                if (tab.isOpen() && predicate.matches(tab)) return tab;
            }
        }
        return null;
    }

    public Tab find(TabPredicate predicate) { return findTab(predicate); }

    /** Every tab the predicate matches, window by window, then the open registered ones. */
    public Tab[] findAll(TabPredicate predicate)
    {
        List<Tab> found = new java.util.ArrayList<>();
        for (ActivatableContainer container : getContainers()) {
            for (Tab tab : container.getTabs()) {
                if (tab != null && predicate.matches(tab)) found.add(tab);
            }
        }
        synchronized (registeredTabs) {
            for (Tab tab : registeredTabs) {
                if (tab.isOpen() && predicate.matches(tab) && !found.contains(tab)) found.add(tab);
            }
        }
        return found.toArray(new Tab[0]);
    }

    /** Whether an open tab that takes tickets (the tab, its content or its page) is one the predicate accepts. */
    public boolean anyMatch(java.util.function.Predicate<? super feature.blotter.tickets.TicketActionFactory> predicate)
    {
        return findTab(tab -> ticketFactoryOf(tab) != null && predicate.test(ticketFactoryOf(tab))) != null;
    }

    private static feature.blotter.tickets.TicketActionFactory ticketFactoryOf(Tab tab)
    {
        if (tab instanceof feature.blotter.tickets.TicketActionFactory factory) return factory;
        if (tab.getContent() instanceof feature.blotter.tickets.TicketActionFactory factory) return factory;
        return tab.getPanelOrNull() instanceof feature.blotter.tickets.TicketActionFactory factory ? factory : null;
    }

    /**
     * Opens a blotter tab in a window of its own for the entity (user, desk or firm) of the type,
     * showing the destination with the key (the entity's own when null); with activate set the
     * window takes the focus.
     */
    public ActivatableContainer openTab(boolean activate, String entityName, String destinationKey,
            feature.destination.DestinationType type)
    {
        feature.blotter.BlotterContent content = new feature.blotter.BlotterContent(entityName,
                destinationKey != null ? destinationKey : entityName, type);
        ActivatableContainer container = openWindow(new feature.blotter.BlotterModel(content), null, null, null);
        if (activate && container != null) container.activate();
        return container;
    }

    /** The tab of exactly the class whose blotter settings belong to the named entity of the type. */
    public Tab findTab(String entityName, feature.destination.DestinationType type, Class<?> tabType)
    {
        return findTab(tab -> tab.getClass() == tabType
                && tab.getContent() instanceof feature.blotter.BlotterSettings settings
                && settings.getDestinationType() == type
                && java.util.Objects.equals(entityName, settings.getEntityName()));
    }

    /** The window the tab shows in; null for no tab or a tab not shown. */
    public java.awt.Window getWindow(Tab tab) { return tab == null ? null : tab.getWindow(); }

    /**
     * A page title from the format, its "%s" filled with the suffix (none when null); with addColor
     * a title another open tab already holds is numbered so the windows can be told apart.
     */
    public String formatTitle(String format, boolean addColor, String suffix)
    {
        String title = format.replace("%s", suffix == null ? "" : suffix);
        if (addColor && !getNameValidator().test(title))
        {
            int n = 2;
            while (!getNameValidator().test(title + " " + n)) n++;
            title = title + " " + n;
        }
        return title;
    }

    /** The container holding a tab of the type. */
    public ActivatableContainer findTab(Class<?> tabType)
    {
        for (ActivatableContainer container : getContainers()) {
            if (container.containsTab(tabType)) return container;
        }
        return null;
    }

    /** The container the component shows in. */
    public ActivatableContainer findTab(Component component)
    {
        return (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, component);
    }

    /** The container that shows the category's content, or null when it is not placed in one. */
    public ActivatableContainer getContainer(ColumnCategory category)
    {
        if (category == null) return null;
        ActivatableContainer found = findTab(category.getAnchor());
        if (found != null) return found;
        for (ActivatableContainer container : getContainers()) {
            if (container instanceof Component && category.getContent() != null
                    && SwingUtilities.isDescendingFrom(category.getContent(), (Component) container)) return container;
        }
        return null;
    }

    public ActivatableContainer findContainer(Tab tab)
    {
        if (tab == null) return null;
        if (tab.getContainer() != null) return tab.getContainer();
        for (ActivatableContainer container : getContainers()) {
            if (container.containsTab(tab)) return container;
        }
        return null;
    }

    /** The containers of the host that hold a tab of the type. */
    public Collection<ActivatableContainer> find(Class<?> tabType, TabHost host)
    {
        List<ActivatableContainer> found = new ArrayList<>();
        for (ActivatableContainer container : getContainers()) {
            if (container.containsTab(tabType) && (host == null || host.accepts(container))) found.add(container);
        }
        return found;
    }

    /** The open tabs of exactly the class, window by window. */
    public Tab[] getTabs(Class<?> tabType)
    {
        List<Tab> found = new java.util.ArrayList<>();
        for (ActivatableContainer container : getContainers())
        {
            for (Tab tab : container.getTabs())
            {
                if (tab != null && tab.getClass() == tabType)
                {
                    found.add(tab);
                }
            }
        }
        return found.toArray(new Tab[0]);
    }

    public boolean hasTab(Class<?> tabType) { return findTab(tabType) != null; }

    /** Whether a tab of exactly the class shows the blotter of the named entity of the type. */
    public boolean hasTab(String entityName, feature.destination.DestinationType type, Class<?> tabType)
    {
        return findTab(entityName, type, tabType) != null;
    }

    /** The selected tab of the window activated last. */
    public Tab getActiveTab()
    {
        for (ActivatableContainer container : getContainers()) {
            Tab tab = container.getSelectedTab();
            if (tab != null) return tab;
        }
        return null;
    }

    private final java.util.Map<Integer, ClickTraderTableModel> pageTabs = new java.util.concurrent.ConcurrentHashMap<>();

    private final trader.common.WindowCollection windows = new trader.common.WindowCollection(trader.common.WindowCollection.CAPACITY);

    /** A walk over the session's tab windows, which also finds the active one. */
    public trader.common.WindowRegistry getWindowRegistry()
    {
        return windows.windowIterator();
    }

    /** Same as getWindowRegistry. */
    public trader.common.WindowRegistry getRegistry() { return getWindowRegistry(); }

    /** The numbered window slots of the session's tab windows. */
    public trader.common.WindowCollection getWindows()
    {
        return windows;
    }

    /** The trading tab linked to the page index, or null. */
    public ClickTraderTableModel getPageAt(int pageIndex)
    {
        return pageIndex < 0 ? null : pageTabs.get(pageIndex);
    }

    /** Links the trading tab to the page index. */
    public void setPageAt(int pageIndex, ClickTraderTableModel tab)
    {
        tab.setLinkedPage(pageIndex);
        pageTabs.put(pageIndex, tab);
    }

    /**
     * Opens a new window for the desktop settings: titled, with the section flags and the
     * listener, showing the tab. The settings keep the window.
     */
    public ActivatableContainer createContainer(DesktopConfig config, String title, Tab tab, TabListener listener,
            feature.configure.plugins.custom.section.SectionFlags flags)
    {
        ActivatableContainer container = new ActivatableContainer();
        container.setTitle(title);
        container.setSectionFlags(flags);
        if (listener != null) container.addTabListener(listener);
        if (tab != null) {
            container.addTab(tab);
            container.showTab(tab);
            register(tab);
        }
        config.setWindow(container);
        track(container);
        return container;
    }

    /**
     * Opens the tab in a window of its own, of the size, next to the component the selection
     * context was made in; the listener hears of the tab. Null without a tab.
     */
    public ActivatableContainer openTile(Tab tab, java.awt.Dimension size, TabListener listener,
            pelbetec.selection.SelectionContext context)
    {
        if (tab == null) {
            return null;
        }
        ActivatableContainer container = new ActivatableContainer();
        // sized before the tab goes in, so a window made displayable meanwhile opens at this size
        if (size != null) {
            container.setSize(size);
        }
        container.setTitle(tab.getTitle());
        if (listener != null) container.addTabListener(listener);
        container.addTab(tab);
        container.showTab(tab);
        register(tab);
        container.setLocationRelativeTo(context == null ? null : context.getSource());
        track(container);
        container.setVisible(true);
        return container;
    }

    /** As openTile, without a tab listener: the tile in a window of its own. */
    public ActivatableContainer addTile(Tab tab, java.awt.Dimension size, pelbetec.selection.SelectionContext context)
    {
        return openTile(tab, size, null, context);
    }

    /** As openTile: the tab in a window of its own. */
    public ActivatableContainer openWindow(Tab tab, java.awt.Dimension size, TabListener listener,
            pelbetec.selection.SelectionContext context)
    {
        return openTile(tab, size, listener, context);
    }

    /** The container of the active tab, or null. */
    public ActivatableContainer getSelectedContainer()
    {
        Tab tab = getActiveTab();
        return tab == null ? null : findContainer(tab);
    }

    public boolean closePage(Tab tab)
    {
        ActivatableContainer container = findContainer(tab);
        return container != null && container.closeTab(tab);
    }

    /** Closes the tab that shows the page. */
    public boolean closePage(jclient.BlotterComponent page)
    {
        for (ActivatableContainer container : getContainers())
        {
            for (Tab tab : container.getTabs())
            {
                if (tab.getPanelOrNull() == page) return closePage(tab);
            }
        }
        return false;
    }

    public void revalidateTabs()
    {
        for (ActivatableContainer container : getContainers()) container.arrangeTabs();
    }

    public void refreshTabs()
    {
        for (ActivatableContainer container : getContainers()) container.refresh();
    }

    public boolean isMultiTabEnabled() { return multiTabEnabled; }

    /** Selects the page with the key in whichever window holds it. */
    public void select(String key)
    {
        for (ActivatableContainer container : getContainers()) container.select(key);
    }

    public void setMultiTabEnabled(boolean multiTabEnabled) { this.multiTabEnabled = multiTabEnabled; }

    /** The desktop slot new tab windows open in. */
    public DesktopConfig getDesktopConfig() { return desktopConfig; }

    /** Restored windows by their saved slot number, with the configuration each came from. */
    private final java.util.Map<Integer, java.awt.Window> restoredWindows = new java.util.TreeMap<>();
    private final java.util.Map<java.awt.Window, belvalio.WindowConfiguration> restoredConfigs = new WeakHashMap<>();

    /** Registers a window restored from the saved layout under its slot, and shows it if it was open. */
    public void addWindow(int num, java.awt.Window window, belvalio.WindowConfiguration config)
    {
        if (window == null) return;
        synchronized (restoredWindows)
        {
            restoredWindows.put(num, window);
            restoredConfigs.put(window, config);
        }
        if (window instanceof ActivatableContainer && config != null) ((ActivatableContainer) window).setDescriptor(config);
        if (config != null)
        {
            if (config.hasBounds()) window.setBounds(config.getBounds());
            if (config.isVisible() && !window.isVisible()) window.setVisible(true);
        }
    }

    /**
     * Restores the named main window into its desktop slot from the saved configuration, then
     * shows the windows restored before it that were not ready yet: the saved entries queued in
     * the two lists, in list order.
     */
    static void restoreWindow(TabManager manager, int num, belvalio.WindowConfiguration config, DesktopConfig desktopConfig,
            List<?> entries, List<?> otherEntries, String name)
    {
        LOG.info("  restoring {}", name);
        java.awt.Window window = desktopConfig == null ? null : desktopConfig.getWindow();
        // without a window in the slot, a live main frame restored before takes the layout
        if (window == null) window = manager.getWindows().findWindow(new MainFrameFilter(manager));
        if (window == null)
        {
            ActivatableContainer container = new ActivatableContainer();
            container.setTitle(name);
            if (desktopConfig != null) desktopConfig.setWindow(container);
            track(container);
            window = container;
        }
        manager.addWindow(num, window, config);
        // a desktop window gets the pages saved with it
        if (window instanceof feature.desktop.DesktopHost && config != null)
        {
            for (feature.desktop.DesktopConfiguration page : feature.desktop.Desktops.readDesktops(config))
            {
                ((feature.desktop.DesktopHost) window).applyConfiguration(page);
            }
        }
        for (List<?> queued : java.util.Arrays.asList(entries, otherEntries))
        {
            for (Object entry : queued)
            {
                Object saved = entry instanceof java.util.Map.Entry<?, ?> e ? e.getValue() : entry;
                synchronized (manager.restoredWindows)
                {
                    manager.restoredConfigs.forEach((w, c) -> { if (c == saved && c.isVisible() && !w.isVisible()) w.setVisible(true); });
                }
            }
        }
    }

    /**
     * The restorers of the tab windows a saved layout holds, by the factory they are saved under:
     * the watchlist and quote details windows, which queue those not ready yet, top news, the
     * toolbox and the sidecars, and last the main frame, which shows the queued ones.
     */
    public java.util.Map<String, trader.common.factory.WindowRestorer> createRestorers(jclient.ClientContext context)
    {
        List<Object> watchlists = new ArrayList<>();
        List<Object> quoteDetails = new ArrayList<>();
        java.util.Map<String, trader.common.factory.WindowRestorer> restorers = new java.util.LinkedHashMap<>();
        restorers.put("Watchlist", new WatchlistRestorer(this, context, watchlists));
        restorers.put("QuoteDetails", new QuoteDetailsRestorer(this, context, quoteDetails));
        restorers.put("Top News", new TopNewsRestorer(this, context));
        restorers.put("Toolbox", new ToolboxRestorer(this, context));
        restorers.put("Sidecar", new SidecarRestorer(this, context));
        restorers.put(feature.mainwin.MainFrameDetector.MAIN_FRAME, new MainFrameRestorer(this, watchlists, quoteDetails));
        return restorers;
    }

    /** Shows the registered main tab window again, e.g. when the session resumes its windows. */
    public void showMainWindow()
    {
        VisibleWindowShower shower = new VisibleWindowShower(this);
        for (ActivatableContainer container : getContainers())
        {
            if (container instanceof jclient.TabWindow) shower.show((jclient.TabWindow) container);
        }
    }

    /** The tab showing the page; null when none does. */
    public Tab find(jclient.BlotterComponent page) { return page == null ? null : findTab(tab -> tab.getBlotterComponent() == page); }

    /** Same as find: the tab showing the page. */
    public Tab getTabFor(jclient.BlotterComponent page) { return find(page); }

    /** The container the page is shown in; null when it is shown in none. */
    public ActivatableContainer findTab(jclient.BlotterComponent page) { return page == null || page.getComponent() == null ? null : findTab(page.getComponent()); }

    /** The window whose tabs show the page; null when none does. */
    public ActivatableContainer findContainer(jclient.BlotterComponent page)
    {
        if (page == null || page.getComponent() == null) return null;
        for (ActivatableContainer container : getContainers()) {
            if (javax.swing.SwingUtilities.isDescendingFrom(page.getComponent(), container)) return container;
        }
        return null;
    }

    /** The tab holding the page: a tab that is, or whose content is, the page's holder; null when none is. */
    public Tab findTab(jclient.Page page)
    {
        return page == null ? null : findTab(tab -> holdsPage(tab, page));
    }

    private static boolean holdsPage(Tab tab, jclient.Page page)
    {
        if (tab instanceof jclient.PageHolder && ((jclient.PageHolder) tab).getPage() == page) return true;
        Object content = tab.getContent();
        return content instanceof jclient.PageHolder && ((jclient.PageHolder) content).getPage() == page;
    }

    /** The window whose tabs hold the page; null when none does. */
    public ActivatableContainer findContainer(jclient.Page page)
    {
        Tab tab = findTab(page);
        return tab == null ? null : findContainer(tab);
    }

    /** Closes the tab holding the page, when one does. */
    public void closePage(jclient.Page page)
    {
        Tab tab = findTab(page);
        if (tab != null) closePage(tab);
    }

    /**
     * Restores the content after its page was made: the content takes back the state of the tab
     * that shows it, starts, and with activate set the window holding that tab comes to the front.
     */
    public static void restoreContent(TabManager manager, belvalio.AbstractContent content, boolean activate)
    {
        if (manager == null || content == null) return;
        Tab tab = manager.findTab(t -> t.getContent() == content);
        if (tab != null) content.readFrom(tab);
        content.start();
        if (activate && tab != null)
        {
            ActivatableContainer container = manager.findContainer(tab);
            if (container != null) container.activate();
        }
    }
}
