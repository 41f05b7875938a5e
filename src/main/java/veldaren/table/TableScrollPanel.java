/*
 * Puts a table in a scroll pane and shows the table's column header in a separate strip above it.
 * The extra header component goes either in a strip below the scroll pane or next to the column
 * header in the top strip. Each strip is a horizontal box of a left spacer, a viewport over a
 * header holder, and a right spacer. Listeners installed in addNotify keep both strips aligned
 * with the table: scrolling moves the strip viewports, and size changes resize the spacers. The
 * static entry points let the listener classes re-target listeners and trigger these updates.
 */
package veldaren.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import trader.common.ComponentUtils;

/**
 * A JPanel which contains JScrollPane which contains specified JTable. The
 * table header is displayed above the scroll pane and an additional header
 * component is displayed below it (or above, next to the table header).
 * Both follow the horizontal scrolling of the table.
 */
public class TableScrollPanel extends JPanel {

    private final static String HORIZONTAL_SCROLL_BAR_KEY = "horizontalScrollBar";
    private final static String VERTICAL_SCROLL_BAR_KEY = "verticalScrollBar";
    private final static String VIEWPORT_KEY = "viewport";

    /**
     * The extra header component; refreshHeader places it in one strip or the other depending on
     * headerOnLeft.
     */
    private final JComponent headerComponent;
    private final JTable table;
    private final JPanel tableWrapper;
    private final JScrollPane scrollPane;
    
    private final JPanel northPanel;
    private final JViewport northViewport;
    private final JPanel northLeftSpacer;
    private final JPanel northRightSpacer;
    private final JPanel northHeaderHolder;
    
    private final JPanel southPanel;
    private final JViewport southViewport;
    private final JPanel southLeftSpacer;
    private final JPanel southRightSpacer;
    private final JPanel southHeaderHolder;

    private final PropertyChangeListener propertyChangeListener;
    private final AdjustmentListener adjustmentListener;
    private final ComponentAdapter componentListener;
    
    /**
     * false puts the extra component in the bottom strip; true puts it in the top strip after the
     * table header.
     */
    private boolean headerOnLeft = false;

    /**
     * Initializes a newly created object with specified JTable and an
     * additional header component.
     * 
     * @param table JTable object which is placed into created scroll panel
     * @param headerComponent additional header component shown below or above the table
     */
    public TableScrollPanel(JTable table, JComponent headerComponent) {
        // Each listener is created once, so install and uninstall add and remove the very same
        // instances.
        propertyChangeListener = new ScrollPropertyListener(this);
        adjustmentListener = new ScrollAdjustmentListener(this);
        componentListener = new ComponentSizeListener(this);

        this.table = table;
        this.headerComponent = headerComponent;

        tableWrapper = new JPanel(new BorderLayout());
        // The table sits inside a wrapper panel rather than directly in the viewport, so JTable
        // does not install its header as the scroll pane's column header; refreshHeader places it
        // in the top strip instead.
        tableWrapper.add(this.table);

        scrollPane = new JScrollPane(tableWrapper);

        setLayout(new BorderLayout());
        
        southLeftSpacer = createSpacerPanel();
        southRightSpacer = createSpacerPanel();
        
        northLeftSpacer = createSpacerPanel();
        northRightSpacer = createSpacerPanel();
        
        northHeaderHolder = ComponentUtils.createPanel(1);
        northHeaderHolder.setOpaque(false);
        northViewport = new JViewport();
        // The viewport has no scroll bars of its own; setting its view position is how the header
        // scrolls in step with the table.
        northViewport.setView(northHeaderHolder);
        // Spacers on both sides of the viewport make the header strip line up with the scroll
        // pane's viewport rather than its outer edges.
        northPanel = ComponentUtils.createPanelWith(BoxLayout.X_AXIS,
                        new Component[]{northLeftSpacer, northViewport, northRightSpacer});
        northPanel.setOpaque(false);
        
        southHeaderHolder = ComponentUtils.createPanel(1);
        southHeaderHolder.setOpaque(false);
        southViewport = new JViewport();
        southViewport.setView(southHeaderHolder);
        southPanel = ComponentUtils.createPanelWith(BoxLayout.X_AXIS,
                        new Component[]{southLeftSpacer, southViewport, southRightSpacer});
        southPanel.setOpaque(false);

        setLayout(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        add(scrollPane);
        add(southPanel, BorderLayout.SOUTH);
        
        // Spacer sizes computed here are all zero, because nothing has been laid out yet; they are
        // recomputed when the watched components change size.
        refreshHeader();
    }

    /**
     * Places the header component above the table rather than below it.
     * @param value true to show the header component above the table
     */
    public void setHeaderOnLeft(boolean value) {
        // Returns early when nothing changes so the holders are not emptied and refilled
        // needlessly.
        if (headerOnLeft == value) {
            return;
        }
        
        headerOnLeft = value;
        
        refreshHeader();
    }

    /**
     * Gets the vertical scroll bar.
     *
     * @return the <code>vertical scrollbar</code> property
     */
    public JScrollBar getVerticalScrollBar() {
        return scrollPane.getVerticalScrollBar();
    }

    /**
     * Gets the internal scroll pane component.
     * 
     * @return value of scroll pane component
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }
    
    @Override
    public void addNotify() {
        // Listeners are attached whenever the panel joins a displayable hierarchy and detached in
        // removeNotify, so repeated add and remove cycles never leave duplicates.
        super.addNotify();
        installListeners();
    }
    
    @Override
    public void removeNotify() {
        super.removeNotify();
        uninstallListeners();
    }
    
    /**
     * Detaches from the old part before attaching to the new one, so a swap never leaves the
     * listener on both. A null on either side skips that half, which install and uninstall rely
     * on.
     */
    private void updateViewportListeners(JViewport oldViewport, JViewport newViewport) {
        if (oldViewport != null) {
            oldViewport.removeComponentListener(componentListener);
        }
        
        if (newViewport == null) {
            return;
        }
        
        newViewport.addComponentListener(componentListener);
    }
    
    private void updateAdjustmentListener(JScrollBar oldBar, JScrollBar newBar) {
        if (oldBar != null) {
            oldBar.removeAdjustmentListener(adjustmentListener);
        }
        
        if (newBar == null) {
            return;
        }
        
        newBar.addAdjustmentListener(adjustmentListener);
    }
    
    /**
     * The shared component listener goes on the vertical bar, so its appearing, hiding or resizing
     * triggers a spacer update.
     */
    private void updateComponentListener(JScrollBar oldBar, JScrollBar newBar) {
        if (oldBar != null) {
            oldBar.removeComponentListener(componentListener);
        }
        
        if (newBar == null) {
            return;
        }
        
        newBar.addComponentListener(componentListener);
    }
    
    private void syncHorizontalScroll() {
        JScrollBar horizontalBar = scrollPane.getHorizontalScrollBar();

        if (horizontalBar == null) {
            return;
        }

        // Both strips take the horizontal bar's value as x, so header columns stay over the
        // table's columns; y is always 0.
        northViewport.setViewPosition(new Point(horizontalBar.getValue(), 0));
        southViewport.setViewPosition(new Point(horizontalBar.getValue(), 0));
    }
    
    private void updateSpacers() {
        JViewport viewport = scrollPane.getViewport();
        
        int paneWidth = scrollPane.getWidth();
        int viewWidth = viewport.getWidth();
        
        int paneOffset = viewport.getX();
        
        // a spacer is one pixel high only when it has a positive width
        int leftHeight = paneOffset > 0 ? 1 : 0;
        
        // paneOffset is where the viewport starts inside the scroll pane, and right is what
        // remains past it. For a 500-wide pane with the viewport at x 2 and 480 wide, the left
        // spacers are 2 wide and the right spacers 18.
        int right = paneWidth - viewWidth - paneOffset;
        int rightHeight = right > 0 ? 1 : 0;

        southLeftSpacer.setPreferredSize(new Dimension(paneOffset, leftHeight));
        northLeftSpacer.setPreferredSize(new Dimension(paneOffset, leftHeight));

        southRightSpacer.setPreferredSize(new Dimension(right, rightHeight));
        northRightSpacer.setPreferredSize(new Dimension(right, rightHeight));

        ComponentUtils.refreshComponents(new Component[]{southLeftSpacer, northLeftSpacer,
                southRightSpacer, northRightSpacer});
    }
    
    /** Entry points for the property listener, which follows the scroll pane's parts. */
    static void updateAdjustmentListener(TableScrollPanel panel, JScrollBar oldBar, JScrollBar newBar) {
        panel.updateAdjustmentListener(oldBar, newBar);
    }

    static void updateComponentListener(TableScrollPanel panel, JScrollBar oldBar, JScrollBar newBar) {
        panel.updateComponentListener(oldBar, newBar);
    }

    static void updateViewportListeners(TableScrollPanel panel, JViewport oldViewport, JViewport newViewport) {
        panel.updateViewportListeners(oldViewport, newViewport);
    }

    static void refreshHeader(TableScrollPanel panel) {
        panel.refreshHeader();
    }

    /** The horizontal bar moved: the headers follow it. */
    static void onScrollChanged(TableScrollPanel panel) {
        panel.syncHorizontalScroll();
    }

    /** The vertical bar changed size or visibility: the header spacers follow the viewport. */
    static void onScrollBarResized(TableScrollPanel panel) {
        panel.updateSpacers();
    }

    /**
     * A Y-axis box with no children; its size comes only from the preferred size set in
     * updateSpacers.
     */
    private JPanel createSpacerPanel() {
        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        spacer.setLayout(new BoxLayout(spacer, BoxLayout.Y_AXIS));
        
        return spacer;
    }
    
    /**
     * Empties and refills both holders on every call. The table header always goes first in the
     * top strip, and getTableHeader() must not be null, since adding null throws.
     */
    private void refreshHeader() {
        northHeaderHolder.removeAll();
        southHeaderHolder.removeAll();
        
        northHeaderHolder.add(table.getTableHeader());
        
        if (headerOnLeft) {
            northHeaderHolder.add(headerComponent);
        } else {
            southHeaderHolder.add(headerComponent);
        }

        // Spacers are recomputed and the panel revalidated because the strips' contents have just
        // changed.
        updateSpacers();
        revalidate();
    }
    
    private void installListeners() {
        // The viewport and the vertical bar share componentListener; only the horizontal bar gets
        // the adjustment listener.
        scrollPane.addPropertyChangeListener(propertyChangeListener);
        updateViewportListeners(null, scrollPane.getViewport());
        updateAdjustmentListener(null, scrollPane.getHorizontalScrollBar());
        updateComponentListener(null, scrollPane.getVerticalScrollBar());
    }
    
    private void uninstallListeners() {
        scrollPane.removePropertyChangeListener(propertyChangeListener);
        // Uninstall reads the scroll pane's current parts, so any part swapped since install must
        // already have been re-targeted through the static entry points.
        updateViewportListeners(scrollPane.getViewport(), null);
        updateAdjustmentListener(scrollPane.getHorizontalScrollBar(), null);
        updateComponentListener(scrollPane.getVerticalScrollBar(), null);
    }
}
