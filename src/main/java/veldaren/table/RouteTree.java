/*
 * A single-selection tree of destinations with a hidden root, one-click toggling and a
 * FavoriteTreeUI whose left child indent is fixed at MAX_INDENT. Three flags record the source of
 * an expansion: the popup through setExpanding, keyboard binding processing, or expandPaths
 * replaying saved state. The static canExpand methods expose these flags to the TreeExpandGuard.
 * The mouse listeners reach private state through the other static accessors, and row changes fan
 * out to every registered listener through one dispatcher. Tooltips are computed from the selected
 * node, and each request restarts a timer.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.FavoriteRoutes;
import feature.destination.SelectionStateSource;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A tree that displays a hierarchy of destinations.
 */
class RouteTree extends JTree implements SelectionStateSource {

    public static final int MAX_INDENT = 4;

    private FavoriteTreeUI treeUi;
    private DestinationCellRenderer renderer;
    private boolean processingKey;
    private boolean expandingFlag;
    private boolean restoring;
    private boolean selecting;
    /**
     * Restarted by every getToolTipText call; its TimerThread holds this tree.
     */
    private DelayedTask tooltipTimer = DelayedTask.create(
            40, new TimerThread(this));

    /** Told when the pointer moves onto another row of the tree. */
    interface RowChangeListener {
        void rowChanged();
    }

    /** Set once the pointer has moved over the tree. */
    private boolean hovering;
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without disturbing
     * the pass in progress.
     */
    private final List<RowChangeListener> rowChangeListeners = new CopyOnWriteArrayList<>();
    /** Passes a row change on to every registered listener. */
    private final RowChangeListener rowChangeDispatcher = () -> {
        for (RowChangeListener listener : rowChangeListeners) {
            listener.rowChanged();
        }
    };

    void addRowChangeListener(RowChangeListener listener) {
        rowChangeListeners.add(listener);
    }

    void removeRowChangeListener(RowChangeListener listener) {
        rowChangeListeners.remove(listener);
    }

    static boolean isHovering(RouteTree tree) {
        return tree.hovering;
    }

    static void setHovering(RouteTree tree, boolean hovering) {
        tree.hovering = hovering;
    }

    /**
     * Hands out the single dispatcher, so one rowChanged call reaches all registered listeners.
     */
    static RowChangeListener getRowChangeListener(RouteTree tree) {
        return tree.rowChangeDispatcher;
    }

    public boolean isProcessingKey() {
        return processingKey;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setExpanding(boolean expanding) {
        expandingFlag = expanding;
    }

    /** Entry points for the tree's mouse listener. */
    static DestinationCellRenderer getRenderer(RouteTree tree) {
        return tree.renderer;
    }

    static void setExpandingFlag(RouteTree tree, boolean expanding) {
        tree.expandingFlag = expanding;
    }

    static FavoriteTreeUI getTreeUi(RouteTree tree) {
        return tree.treeUi;
    }

    /** The changes the expand guard lets through: expansions made by the popup itself, ... */
    static boolean canExpandFirst(RouteTree tree) {
        return tree.expandingFlag;
    }

    /** ... those made from the keyboard, ... */
    static boolean canExpandSecond(RouteTree tree) {
        return tree.processingKey;
    }

    /** ... and those made while the expanded paths are restored. */
    static boolean canExpandThird(RouteTree tree) {
        return tree.restoring;
    }

    /** Recomputes the row sizes, e.g. after the model's scale changed, and redraws the tree. */
    public void refresh() {
        // treeUi is null only if setUI has not run yet; invalidating it makes the UI recompute row
        // sizes before treeDidChange redraws.
        if (treeUi != null) {
            treeUi.invalidateTreeState();
        }
        treeDidChange();
    }

    RouteTree(FilteredTreeModel treeModel, ItemObserver<Destination> observer,
                DestinationCellRenderer cellRenderer) {
        super(treeModel);

        this.renderer = cellRenderer;
        setBackground(this.renderer.getBackgroundNonSelectionColor());
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        setCellRenderer(this.renderer);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        setRootVisible(false);

        putClientProperty("JTree.lineStyle", "Horisontal");
        setToggleClickCount(1);
        addListeners(observer);
        setScrollsOnExpand(false);
        setToolTipText(""); // enable tooltip
    }

    /**
     * Adds listeners to a tree.
     * @param selectionManager an instance of ItemObserver
     */
    private void addListeners(final ItemObserver<Destination> selectionManager) {
        addMouseMotionListener(new RowHoverListener(this));
        addMouseListener(new RouteTreeMouseListener(this, selectionManager));

        addTreeWillExpandListener(new TreeExpandGuard(this));
    }

    @Override
    public void setUI(TreeUI ui) {
        // setUI first runs from JTree's constructor, before this class's fields are initialised.
        // treeUi has no initializer, so the value set here is not reset afterwards. The same
        // FavoriteTreeUI is reused on later calls, and the ui argument is ignored.
        if (treeUi == null) {
            treeUi = new FavoriteTreeUI();
        }

        super.setUI(treeUi);
        treeUi.setLeftChildIndent(MAX_INDENT);
    }

    void expandPaths(Enumeration<TreePath> expandedPaths) {
        // restoring stays true for the whole replay so the expand guard sees these expansions as
        // restores. With a null enumeration the current expanded paths are kept.
        restoring = true;
        if (expandedPaths != null) {
            // Clears the recorded expanded state first so only the given paths end up open.
            clearToggledPaths();
            while (expandedPaths.hasMoreElements()) {
                expandPath(expandedPaths.nextElement());
            }
        }
        restoring = false;
    }

    void clearKeyState() {
        treeUi.invalidateTreeState();
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
        try {
            // Set in try and cleared in finally, so the flag is true only while a binding is
            // processed, even if the binding throws.
            processingKey = true;
            return super.processKeyBinding(ks, e, condition, pressed);
        } finally {
            processingKey = false;
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String tooltip = null;
        // The tooltip follows the selected row, not the row under the pointer; with no selection
        // it stays null and no tooltip appears.
        TreePath path = getSelectionPath();

        if (path != null) {
            TreeNodeItem node = (TreeNodeItem)path.getLastPathComponent();
            int tooltipX = computeTooltipX();
            tooltip = FavoriteRoutes.getTooltip(event.getX(), tooltipX, node, this);
        }
        tooltipTimer.restart();

        return tooltip;
    }

    private int computeTooltipX() {
        // x where the trailing area begins; for example, width 300 with a trailing width of 20
        // gives 278.
        return getWidth() - FavoriteRoutes.TRAILING_WIDTH - 2;
    }

    @Override
    public boolean isSelecting() {
        return selecting;
    }

}
