package jclient;

import jutils.ListenerList;

/** The session's workspace: the shared state of its pages, such as the layout listeners. */
public class Workspace {

    private final LayoutManager layoutManager = new LayoutManager();
    private final java.util.Map<String, Section> sections = new java.util.concurrent.ConcurrentHashMap<>();

    private final LayoutSettings layoutSettings = new LayoutSettings();

    /** The activity monitor windows of the session. */
    public feature.activitymonitor.ActivityMonitors getActivityMonitors() {
        return ClientContext.getInstance().getFeatures().activityMonitors();
    }

    /** How the workspace lays its pages out. */
    private final IntegratedDesktop integratedDesktop = new IntegratedDesktop(this);

    /** The integrated desktop of the main window, with its trades panel. */
    public IntegratedDesktop getIntegratedDesktop() {
        return integratedDesktop;
    }

    private trader.configuration.data.TraderConfig windowConfig;

    /** The settings of the workspace's own window, made on first use; tabs shown there bind to them. */
    public synchronized trader.configuration.data.TraderConfig windowConfig() {
        if (windowConfig == null) {
            windowConfig = new WindowConfig();
        }
        return windowConfig;
    }

    /** The container of the main window the workspace is shown in; null while it is no such container. */
    public trader.tab.ActivatableContainer getContainer() {
        javax.swing.JFrame frame = ClientContext.mainWindow();
        return frame instanceof trader.tab.ActivatableContainer ? (trader.tab.ActivatableContainer) frame : null;
    }

    /** The settings of the workspace's window. */
    private static final class WindowConfig extends trader.configuration.data.TraderConfig {
        WindowConfig() {
            super(null);
        }
    }

    public LayoutSettings getLayoutSettings() {
        return layoutSettings;
    }

    /** How the workspace lays its pages out: whether contents span the full width of their page. */
    public static class LayoutSettings {
        private volatile boolean fullWidth;

        public boolean isFullWidth() {
            return fullWidth;
        }

        public void setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
        }
    }

    /** The named part of the workspace (e.g. "Configuration"), made on first use. */
    public Section getSection(String name) {
        return sections.computeIfAbsent(name, Section::new);
    }

    /** A named part of the workspace; it keeps one content of each kind for the windows shown in it. */
    public static class Section {
        private final String name;
        private final java.util.Map<Class<?>, belvalio.AbstractContent> contents = new java.util.concurrent.ConcurrentHashMap<>();

        Section(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** The section's content of the kind, made with the kind's no-argument constructor on first use. */
        public <T extends belvalio.AbstractContent> T getContent(Class<T> kind) {
            return kind.cast(contents.computeIfAbsent(kind, k -> {
                try {
                    return kind.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make content " + kind.getName() + " of " + name, e);
                }
            }));
        }
    }

    private scanner.TemplateService templateService;

    /** Fills scanner templates with what the workspace keeps for their tabs. */
    public synchronized scanner.TemplateService getTemplateService() {
        if (templateService == null) {
            templateService = new scanner.TemplateService(ClientContext.getInstance().getLayoutService());
        }
        return templateService;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    private final feature.rss.newswire.NewswireSettings newswireSettings = new feature.rss.newswire.NewswireSettings();

    /** The newswire settings used while no session is logged in. */
    public feature.rss.newswire.NewswireSettings getNewswireSettings() {
        return newswireSettings;
    }

    /**
     * Keeps the customizers that want to hear of layout changes anywhere in the workspace; the
     * layout code hands each changed layout to getLayoutListeners().getAll().
     */
    public static class LayoutManager {
        private final ListenerList<Object> layoutListeners = new ListenerList<>();

        public ListenerList<Object> getLayoutListeners() {
            return layoutListeners;
        }

        /** Hands the old layout to the upgrade and tells the listeners of the layout changed. */
        public void upgrade(jcolumn.Layout old, jtable.layout.LayoutCallback upgrade) {
            upgrade.onLayout(old);
            layoutListeners.fire(old);
        }
    }

    private tordenex.BasketManager basketManager;

    /** The basket pages of the workspace: opens them and keeps those opened. */
    public synchronized tordenex.BasketManager getBasketManager() {
        if (basketManager == null) {
            basketManager = new tordenex.BasketManager(ClientContext.getInstance());
        }
        return basketManager;
    }

    private final ActivePage activePage = new ActivePage();

    /** The page shown in the session's active window now. */
    public ActivePage getActivePage() {
        return activePage;
    }

    /** The page of the active window: the blotter whose table is shown in its selected tab. */
    public static final class ActivePage {

        /** The blotter shown in the active window (else the main window); null when none is shown. */
        public BlotterComponent getBlotter() {
            java.awt.Component root = null;
            java.awt.Window window = ClientContext.getActiveWindow();
            if (window instanceof Window2) {
                root = ((Window2) window).getSelectedPage();
            }
            if (root == null) {
                root = window != null ? window : ClientContext.getMainWindow();
            }
            return findBlotter(root);
        }

        private static BlotterComponent findBlotter(java.awt.Component c) {
            if (c instanceof javax.swing.JTable) {
                BlotterComponent blotter = CustomTable.tableModel((javax.swing.JTable) c);
                if (blotter != null) {
                    return blotter;
                }
            }
            if (c instanceof java.awt.Container) {
                for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
                    if (child.isShowing()) {
                        BlotterComponent blotter = findBlotter(child);
                        if (blotter != null) {
                            return blotter;
                        }
                    }
                }
            }
            return null;
        }

        /** The index of the page shown among the watchlist pages; -1 when none is shown. */
        public int getPageId() {
            BlotterComponent blotter = getBlotter();
            return blotter == null ? -1 : AppContext.getInstance().getWatchlistRegistry().indexOf( blotter);
        }

        /** The tree shown in the active window (e.g. the settings tree); its selection is empty when none is shown. */
        public PageTree getTree() {
            java.awt.Window window = ClientContext.getActiveWindow();
            return new PageTree( window == null ? null : findTree( window));
        }

        private static javax.swing.JTree findTree( java.awt.Component c) {
            if ( c instanceof javax.swing.JTree && c.isShowing()) {
                return (javax.swing.JTree) c;
            }
            if ( c instanceof java.awt.Container) {
                for ( java.awt.Component child : ( (java.awt.Container) c).getComponents()) {
                    javax.swing.JTree tree = findTree( child);
                    if ( tree != null) {
                        return tree;
                    }
                }
            }
            return null;
        }

        private final CopyAction copyAction = new CopyAction();

        /** Copies rows of the page's tables. */
        public CopyAction getCopyAction() {
            return copyAction;
        }

        /** Reloads the rows of the page shown; nothing when no page is shown. */
        public void refresh() {
            BlotterComponent blotter = getBlotter();
            if (blotter != null) {
                blotter.refresh();
            }
        }
    }

    /** Copies the selected rows of a table to the clipboard as text: cells by tabs, rows by lines. */
    public static final class CopyAction {
        public void copy( javax.swing.JTable table) {
            if ( table == null) {
                return;
            }
            int[] rows = table.getSelectedRows();
            if ( rows.length == 0) {
                return;
            }
            StringBuilder text = new StringBuilder();
            for ( int row : rows) {
                for ( int col = 0; col < table.getColumnCount(); col++) {
                    if ( col > 0) {
                        text.append( '\t');
                    }
                    Object value = table.getValueAt( row, col);
                    text.append( value == null ? "" : value.toString());
                }
                text.append( '\n');
            }
            java.awt.datatransfer.StringSelection selection = new java.awt.datatransfer.StringSelection( text.toString());
            java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents( selection, selection);
        }
    }

    /** A tree of a page, e.g. the settings tree. */
    public static final class PageTree {
        private final javax.swing.JTree tree;

        PageTree( javax.swing.JTree tree) {
            this.tree = tree;
        }

        public TreeSelection getSelection() {
            return new TreeSelection( tree);
        }
    }

    /** The selection of a page's tree. */
    public static final class TreeSelection {
        private final javax.swing.JTree tree;

        TreeSelection( javax.swing.JTree tree) {
            this.tree = tree;
        }

        /** Selects the node (a node of the tree's model, or the user object of one) and shows it; nothing when the tree lacks it. */
        public void update( Object node) {
            if ( tree == null || node == null) {
                return;
            }
            javax.swing.tree.TreePath path = pathTo( tree.getModel(), tree.getModel().getRoot(), node, new javax.swing.tree.TreePath( tree.getModel().getRoot()));
            if ( path != null) {
                tree.setSelectionPath( path);
                tree.scrollPathToVisible( path);
            }
        }

        private static javax.swing.tree.TreePath pathTo( javax.swing.tree.TreeModel model, Object current, Object node, javax.swing.tree.TreePath path) {
            if ( current == null) {
                return null;
            }
            Object user = current instanceof javax.swing.tree.DefaultMutableTreeNode ? ( (javax.swing.tree.DefaultMutableTreeNode) current).getUserObject() : null;
            if ( current.equals( node) || ( user != null && user.equals( node))) {
                return path;
            }
            for ( int i = 0; i < model.getChildCount( current); i++) {
                Object child = model.getChild( current, i);
                javax.swing.tree.TreePath found = pathTo( model, child, node, path.pathByAddingChild( child));
                if ( found != null) {
                    return found;
                }
            }
            return null;
        }
    }
}
