package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.TickSnapshot;

import jcolumn.Columns;

import talnozo.MarketRules;

import veldaren.table.sparse.SparseTable;

import jutils.ColorPalette;

import trader.permticket.embed.OverlayPane;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveCompId;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus;

/**
 * The interactive bid/ask cell of a ticket: the bid on the left, the midpoint between and the ask
 * on the right, with either a ruler to pick a price between bid and ask (price line mode) or a
 * strip of relative price buttons (spread and tick modes) below, and the mode, recenter and
 * scroll buttons under them. The column renders it into each cell and hit-tests the mouse
 * against it.
 */
public class BidAskView extends JPanel {

    /** Width from which the view is drawn expanded. */
    private static final int EXPANDED_WIDTH = 220;

    /** Which side of the view is being pointed at, whose width the other parts follow. */
    enum SideState {
        NONE,
        LEFT,
        RIGHT;

        boolean isLeftSide() {
            return this == LEFT;
        }

        boolean isRightSide() {
            return this == RIGHT;
        }
    }

    /**
     * The position of the ruler handle while it is dragged: 0 at the ask, 1 at the bid;
     * Double.MAX_VALUE while no drag runs.
     */
    final class Scale {
        public double getValue() {
            if (!rulerActive) {
                return Double.MAX_VALUE;
            }
            double ratio = rulerPanel.getRatio();
            return 1.0 - Math.max(0.0, Math.min(1.0, ratio));
        }
    }

    private final ClientContext context;
    private final InteractiveBidAskGroupColumn column;
    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private final JPanel rowsPanel = new JPanel(new GridLayout(1, 3));
    private final LeftSizedPanel leftPanel = new LeftSizedPanel(this, new BorderLayout());
    private final RightSizedPanel rightPanel = new RightSizedPanel(this, new BorderLayout());
    private final JLabel midLabel = new JLabel(" ", SwingConstants.CENTER);
    private final BidAskRulerPanel rulerPanel;
    private final JLabel slider = new JLabel("\u25BC", SwingConstants.CENTER);
    private final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
    private final JLabel modeToggle = new JLabel();
    private final JLabel recenterButton = new JLabel("\u25CE");
    private final JLabel scrollLeftButton = new JLabel("\u25C0");
    private final JLabel scrollRightButton = new JLabel("\u25B6");
    private final BidAskPopupMenu popupMenu;
    private final Scale scale = new Scale();

    private InteractiveBidAskPanel panel;
    private InteractiveMode mode;
    private volatile TickSnapshot snapshot = TickSnapshot.NONE;
    private volatile boolean live;
    private volatile InteractiveStatus status = InteractiveStatus.NONE;
    private volatile boolean rulerActive;
    private boolean expanded;
    private boolean widthSync = true;
    private boolean hidden = true;
    private boolean destroyed;
    private SideState sideState = SideState.NONE;
    private Rectangle cellBounds = new Rectangle();
    private SparseTable table;
    private OverlayPane overlayPane;
    private Component currentComponent;

    public BidAskView(ClientContext context, InteractiveBidAskGroupColumn column) {
        super(new BorderLayout());
        this.context = context;
        this.column = column;
        this.rulerPanel = new BidAskRulerPanel(this);
        this.popupMenu = new BidAskPopupMenu(this);
        setOpaque(false);
        mainPanel.setOpaque(false);
        rowsPanel.setOpaque(false);
        leftPanel.setOpaque(false);
        rightPanel.setOpaque(false);
        buttonsPanel.setOpaque(false);
        midLabel.setForeground(ColorPalette.LABEL_FOREGROUND);
        rowsPanel.add(leftPanel);
        rowsPanel.add(midLabel);
        rowsPanel.add(rightPanel);
        buttonsPanel.add(scrollLeftButton);
        buttonsPanel.add(modeToggle);
        buttonsPanel.add(recenterButton);
        buttonsPanel.add(scrollRightButton);
        mainPanel.add(rowsPanel, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        add(buttonsPanel, BorderLayout.SOUTH);
        currentComponent = modeToggle;
        applyMode(column.getInteractiveMode() != null ? column.getInteractiveMode() : InteractiveMode.PRICE_LINE);
    }

    /** Lays the view out for the mode: the ruler for price lines, relative price buttons otherwise. */
    private void applyMode(InteractiveMode newMode) {
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        modeToggle.setText(newMode.tag().text());
        if (panel != null) {
            mainPanel.remove(panel);
            panel = null;
        }
        mainPanel.remove(rulerPanel);
        if (newMode == InteractiveMode.PRICE_LINE) {
            mainPanel.add(rulerPanel, BorderLayout.CENTER);
        } else {
            panel = new InteractiveBidAskPanel(this, newMode);
            mainPanel.add(panel, BorderLayout.CENTER);
        }
        boolean relative = newMode != InteractiveMode.PRICE_LINE;
        scrollLeftButton.setVisible(relative);
        scrollRightButton.setVisible(relative);
        recenterButton.setVisible(relative);
        revalidate();
    }

    /**
     * The mode picked in the popup menu: the column takes it, unless its layout fixes the mode,
     * and the view is laid out for it.
     */
    void selectMode(InteractiveMode newMode) {
        if (newMode == null || column.isModeFixed()) {
            return;
        }
        column.setMode(newMode);
        applyMode(newMode);
        repaint();
    }

    /** Takes the latest market snapshot; live is false while trading is suspended or closed. */
    public void updateSnapshot(TickSnapshot tick, boolean live) {
        this.snapshot = tick != null ? tick : TickSnapshot.NONE;
        this.live = live;
        if (panel != null) {
            panel.requestRepaint();
        }
    }

    /**
     * Fills the view for one cell: the bid and ask renderers (first and last of the list), the
     * midpoint text, and the highlight of the part the mouse is over.
     */
    public void render(OrderRow row, Contract2 contract, Columns columns, List<? extends Component> renderers,
        String midPriceText, String rulerPriceText, InteractiveStatus newStatus) {
        if (destroyed) {
            return;
        }
        if (column.getInteractiveMode() != null) {
            applyMode(column.getInteractiveMode());
        }
        status = newStatus != null ? newStatus : InteractiveStatus.NONE;
        leftPanel.removeAll();
        rightPanel.removeAll();
        if (renderers != null && !renderers.isEmpty()) {
            leftPanel.add(renderers.get(0), BorderLayout.CENTER);
            if (renderers.size() > 1) {
                rightPanel.add(renderers.get(renderers.size() - 1), BorderLayout.CENTER);
            }
        }
        String mid = rulerActive && rulerPriceText != null ? rulerPriceText : midPriceText;
        midLabel.setText(mid != null ? mid : " ");
        midLabel.setForeground(isBidValid() ? ColorPalette.LABEL_FOREGROUND : Color.GRAY);

        switch (status) {
            case BID_MOUSEOVER:
            case BID_PRESSED:
                sideState = SideState.LEFT;
                currentComponent = leftPanel;
                break;
            case ASK_MOUSEOVER:
            case ASK_PRESSED:
                sideState = SideState.RIGHT;
                currentComponent = rightPanel;
                break;
            case MODE_TOGGLE_MOUSEOVER:
            case MODE_TOGGLE_PRESSED:
                sideState = SideState.NONE;
                currentComponent = modeToggle;
                break;
            default:
                sideState = SideState.NONE;
                break;
        }
        if (panel != null) {
            panel.updateStatus(status);
            panel.scheduleUpdate();
        }
        hidden = status == InteractiveStatus.HALTED || !snapshot.isDefined();
        if (overlayPane != null) {
            overlayPane.refreshOverlay();
        }
        mainPanel.revalidate();
        validate();
    }

    /** Hands the table to the view, whose free space sets how many relative prices are shown. */
    public void setTable(SparseTable table) {
        this.table = table;
        if (panel != null) {
            panel.updateLevel(table);
        }
    }

    /**
     * Fits the view to the width the cell got; true when its layout changed (expanded drawing or
     * the relative price labels shown or hidden).
     */
    public boolean updateLayout(SparseTable table, int width) {
        this.table = table;
        boolean wasExpanded = expanded;
        expanded = width >= EXPANDED_WIDTH;
        boolean changed = wasExpanded != expanded;
        if (panel != null) {
            boolean labelShown = panel.isLabelVisible();
            panel.updateLabelVisibility(width);
            changed |= labelShown != panel.isLabelVisible();
            changed |= panel.updateOnTick(table, width);
        }
        if (changed) {
            revalidate();
        }
        return changed;
    }

    /** The price of the relative price button under the mouse, or Double.MAX_VALUE. */
    public double priceOf(MarketRules rules) {
        TickSnapshot tick = snapshot;
        if (panel == null || !tick.hasBid() || !tick.hasAsk()) {
            return Double.MAX_VALUE;
        }
        return panel.computeDistance(tick.getBid(), tick.getAsk(), rules);
    }

    public Scale getScale() {
        return scale;
    }

    /** A press on the mode toggle opens the menu of modes. */
    public void onPress(MouseEvent event) {
        if (event != null && !popupMenu.isVisible()) {
            currentComponent = modeToggle;
            popupMenu.showPopup(event);
        }
    }

    public void scrollLeft(boolean shiftDown) {
        if (panel != null) {
            panel.scrollLeft(shiftDown);
        }
    }

    public void scrollRight(boolean shiftDown) {
        if (panel != null) {
            panel.scrollRight(shiftDown);
        }
    }

    /** Scrolls the relative prices back to the spread and ends any ruler drag. */
    public void recenter() {
        rulerActive = false;
        if (panel != null) {
            InteractiveBidAskPanel.triggerScrollToSpread(panel);
        }
    }

    /** The part of the button row or relative price strip at the point, in view coordinates. */
    public InteractiveCompId componentAt(int x, int y) {
        if (isAt(modeToggle, x, y)) {
            return InteractiveCompId.MODE_TOGGLE;
        }
        if (isAt(recenterButton, x, y)) {
            return InteractiveCompId.RECENTER_BUTTON;
        }
        if (isAt(scrollLeftButton, x, y)) {
            return InteractiveCompId.RELATIVE_MODE_SCROLL_LEFT_BUTTON;
        }
        if (isAt(scrollRightButton, x, y)) {
            return InteractiveCompId.RELATIVE_MODE_SCROLL_RIGHT_BUTTON;
        }
        if (panel != null && panel.isVisible()) {
            return panel.findComponentIdAt(x, y);
        }
        if (isAt(rulerPanel, x, y)) {
            return isAt(slider, x, y) || rulerActive ? InteractiveCompId.RULER : InteractiveCompId.RULER_PANEL;
        }
        return InteractiveCompId.NONE;
    }

    private boolean isAt(Component component, int x, int y) {
        return component.isVisible() && component.getParent() != null && contains(component, x, y);
    }

    /** Whether the point, in view coordinates, falls on the component. */
    boolean contains(Component component, int x, int y) {
        Rectangle bounds = SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), this);
        return bounds.contains(x, y);
    }

    /** The component's bounds in the coordinates of the table cell the view was last drawn in. */
    public Rectangle getComponentBounds(Component component) {
        Rectangle bounds = component.getParent() != null
            ? SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), this)
            : new Rectangle(component.getBounds());
        bounds.translate(cellBounds.x, cellBounds.y);
        return bounds;
    }

    /** The part last pointed at that a popup opens beside. */
    public Component getCurrentComponent() {
        return currentComponent;
    }

    public void setCellBounds(Rectangle bounds) {
        this.cellBounds = new Rectangle(bounds);
    }

    public InteractiveBidAskPanel getPanel() {
        return panel;
    }

    public boolean isPanelVisible() {
        return panel != null && panel.isVisible();
    }

    /** Whether the labels under the relative prices are shown. */
    public boolean isOverlayShown() {
        return panel != null && panel.isLabelVisible();
    }

    /** In price line mode with both sides quoted the midpoint is offered between bid and ask. */
    public boolean isMidMode() {
        return mode == InteractiveMode.PRICE_LINE && snapshot.hasBid() && snapshot.hasAsk();
    }

    public boolean hasBidRow() {
        return snapshot.hasBid() && leftPanel.getComponentCount() > 0;
    }

    public boolean hasAskRow() {
        return snapshot.hasAsk() && rightPanel.getComponentCount() > 0;
    }

    public JComponent getRowsPanel() {
        return rowsPanel;
    }

    public JComponent getMainPanel() {
        return mainPanel;
    }

    /** The handle of the ruler. */
    public JComponent getSlider() {
        return slider;
    }

    public InteractiveStatus getStatus() {
        return status;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isRulerActive() {
        return rulerActive;
    }

    public void startRulerDrag() {
        rulerActive = true;
        rulerPanel.repaint();
    }

    public void stopRulerDrag() {
        rulerActive = false;
        rulerPanel.repaint();
    }

    /** Whether both sides are quoted on a live market, so prices can be picked. */
    public boolean isBidValid() {
        TickSnapshot tick = snapshot;
        return live && tick.hasBid() && tick.hasAsk();
    }

    /** Clears the side the mouse was over. */
    public void resetHover() {
        sideState = SideState.NONE;
    }

    /** The relative price under the mouse is neither a bid nor an ask step. */
    public void onNoSideMatched() {
        sideState = SideState.NONE;
        currentComponent = modeToggle;
    }

    /** Whether the view shows nothing the user can act on: halted or without a quote. */
    public boolean isHidden() {
        return hidden;
    }

    public OverlayPane getOverlayPane() {
        return overlayPane;
    }

    public void setOverlayPane(OverlayPane overlayPane) {
        this.overlayPane = overlayPane;
    }

    /** Whether the bid and ask parts follow each other's width. */
    public boolean isWidthSyncEnabled() {
        return widthSync;
    }

    public void setWidthSyncEnabled(boolean widthSync) {
        this.widthSync = widthSync;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (table != null && cellBounds != null && cellBounds.width > 0) {
            size.width = Math.max(size.width, cellBounds.width);
        }
        return size;
    }

    /** Lets go of the table, the overlay and the parts; the view draws nothing afterwards. */
    public void destroy() {
        destroyed = true;
        rulerActive = false;
        popupMenu.setVisible(false);
        leftPanel.removeAll();
        rightPanel.removeAll();
        removeAll();
        table = null;
        overlayPane = null;
        panel = null;
    }

    public ClientContext getContext() {
        return context;
    }

    static SideState getSideState(BidAskView view) {
        return view.sideState;
    }

    static Component getLeftComponent(BidAskView view) {
        return view.leftPanel.getComponentCount() > 0 ? view.leftPanel.getComponent(0) : view.leftPanel;
    }

    static Component getRightComponent(BidAskView view) {
        return view.rightPanel.getComponentCount() > 0 ? view.rightPanel.getComponent(0) : view.rightPanel;
    }

    /** Where the view sits in the renderer that holds it. */
    static Point getOrigin(BidAskView view) {
        return view.getLocation();
    }

    /** Scrolls the table's visible area sideways by the amount, in pixels. */
    static void scrollBy(int amount, SparseTable table) {
        if (table == null) {
            return;
        }
        Rectangle visible = table.getVisibleRect();
        visible.translate(amount, 0);
        table.scrollRectToVisible(visible);
        table.repaint();
    }
}
