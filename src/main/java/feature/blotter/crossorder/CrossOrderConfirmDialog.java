/*
 * Shows a confirmation dialog for a cross order with a customer side and a liquidity side, and
 * returns the user's choice as an int or boolean. The static confirmCross methods pick an owner
 * window, construct the dialog and call showAndConfirm. That method creates the two CrossSideModel
 * instances, runs a risk check for each active side, and only then builds the layout, applies the
 * cross mode, packs and shows the dialog. The side models must exist before buildLayout, because
 * buildCenterPanel binds every row and field to them. release disposes the two fee panels, which
 * exist only once the layout has been built.
 */
package feature.blotter.crossorder;

import feature.crossentry.CrossEntryPanel;
import feature.crossentry.JournalToolBar;
import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Order;
import jclient.order.OcoScope;

import jfix.FixOrderContext;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.order.confirm.ConfirmDialog;
import trader.order.confirm.ConfirmFeePanel;
import trader.order.confirm.ConfirmOptionsPanel;
import trader.order.confirm.ConfirmPanel;
import trader.order.confirm.CrossSideModel;
import trader.order.confirm.OrderDetailsController$CrossPairMode;
import trader.tab.ActivatableContainer;
import trader.workspace.predefined.MonitorConfiguration;

public class CrossOrderConfirmDialog extends ConfirmDialog {
    private static final String CONFIRM_KEY = "CROSS_ORDER_CONFIRM";
    private final FixOrderContext contraSideScope;
    private final Order orderSide;
    /**
     * Applied to both side models after the layout is built; the public constructor passes
     * Order.EMPTY.
     */
    private final Order crossMode;

    /**
     * The components from here down are created in buildCenterPanel, so they stay null when a risk
     * check refuses the order and no layout is built.
     */
    private HeaderPanel summaryPanel;
    private ClearingFlags firstSideRow;
    private ConfirmFeePanel firstPriceField;
    private ConfirmPanel firstQuantityField;
    private ConfirmOptionsPanel checkBox;
    private ConfirmFeePanel secondPriceField;
    private ConfirmPanel secondQuantityField;
    private ClearingFlags secondSideRow;

    /**
     * Liquidity side model; it is created after customerCross because it reuses that model's OCO
     * scope.
     */
    private CrossSideModel liquidityCross;
    private CrossSideModel customerCross;
    /**
     * Receives the panels passed to addHeaderPanel; buildLayout places it at the top of the
     * dialog.
     */
    private final JPanel headerPanel;

    public CrossOrderConfirmDialog(final ClientContext clientContext, final Window window,
                                   final Message2 message, final Order order, final Order orderSide) {
        // The short form passes no FIX contexts and Order.EMPTY as the cross mode.
        this(clientContext, window, message, order, null, orderSide, null, Order.EMPTY);
    }

    private CrossOrderConfirmDialog(final ClientContext clientContext, final Window window,
                                    final Message2 message, final Order order, final FixOrderContext fixContext,
                                    final Order orderSide, final FixOrderContext contraSideScope, final Order crossMode) {
        super(clientContext, window, message, order, fixContext, "CROSS_ORDER_CONFIRM");
        // Assigned before initialize() so that any addHeaderPanel call made during initialization
        // finds a panel to add to.
        this.headerPanel = ComponentUtils.createBoxPanel(3);
        this.orderSide = orderSide;
        this.contraSideScope = contraSideScope;
        this.crossMode = crossMode;
        this.initialize();
    }

    // Places the dialog beside the two cross entry toolbars, to the right if it fits on the monitor.
    private void positionWindows(final Window window) {
        // Placement runs only when DataSource.getState() is null and exactly two JournalToolBar
        // components are found in the owner window.
        final boolean hasState = DataSource.getState() != null;
        final List<JournalToolBar> list = new ArrayList<JournalToolBar>();
        ComponentUtils.collectComponents(window, JournalToolBar.class, list);
        StringUtils.trace(this);
        if (!hasState && list.size() == 2) {
            final Rectangle computeBounds = this.computeBounds(window);
            JournalToolBar journalToolBar = list.get(0);
            JournalToolBar journalToolBar1 = list.get(1);
            // Swaps the two toolbars so that journalToolBar is the left one and journalToolBar1
            // the right one.
            if (journalToolBar1.getX() < journalToolBar.getX()) {
                final JournalToolBar journalToolBar2 = journalToolBar;
                journalToolBar = journalToolBar1;
                journalToolBar1 = journalToolBar2;
            }
            // Screen x where the dialog's right edge would land if placed one pixel right of the
            // right toolbar. Example: toolbar at x=800 with width 300 and a dialog 400 wide gives
            // 1501, which fits a monitor ending at 1920, so the dialog goes to x=1101.
            final double right = journalToolBar1.getLocationOnScreen().x + journalToolBar1.getWidth() + this.getWidth() + 1;
            if (right <= computeBounds.getMaxX()) {
                this.setLocation(journalToolBar1.getLocationOnScreen().x + journalToolBar1.getWidth() + 1, this.getLocation().y);
            } else if (journalToolBar.getLocationOnScreen().x - 1 - this.getWidth() >= 0) {
                this.setLocation(journalToolBar.getLocationOnScreen().x - 1 - this.getWidth(), this.getLocation().y);
            } else {
                // If neither side fits, the dialog is still placed to the right, even past the
                // monitor edge; the vertical position is kept in every case.
                this.setLocation(journalToolBar1.getLocationOnScreen().x + journalToolBar1.getWidth() + 1, this.getLocation().y);
            }
            return;
        }
        // Reaching here means no placement was done; a warning is logged when cross entry toolbars
        // exist or the active component is a CrossEntryPanel.
        final boolean unexpected;
        if (hasState) {
            unexpected = !list.isEmpty();
        } else {
            unexpected = window instanceof ActivatableContainer
                    && ((ActivatableContainer) window).getActiveComponent() instanceof CrossEntryPanel;
        }
        if (unexpected) {
            StringUtils.warn("Unexpected cross entry layout");
        }
    }

    /**
     * Looks up the monitor under the top-left half of the window, using a strip one pixel high.
     * Example: a window at x=2000 with width 1600 gives the strip x=2000, width 800.
     */
    private Rectangle computeBounds(final Window window) {
        final Rectangle rectangle = new Rectangle(window.getBounds());
        rectangle.width = window.getBounds().width / 2;
        rectangle.height = 1;
        return MonitorConfiguration.getInstance().findMonitor(rectangle).getBounds();
    }

    private void buildLayout() {
        // The GAP_SIZE height is reused as top padding for the center panel and as top and bottom
        // padding for the bottom panel.
        final int height = ComponentUtils.GAP_SIZE.height;
        // buildCenterPanel adds headerPanel itself, but a Swing component has only one parent, so
        // the later add to the North slot below moves it out of the center panel.
        final JPanel buildCenterPanel = this.buildCenterPanel();
        final JPanel buildBottomPanel = this.buildBottomPanel();
        buildCenterPanel.setBorder(BorderFactory.createEmptyBorder(height, 0, 0, 0));
        buildBottomPanel.setBorder(BorderFactory.createEmptyBorder(height, 0, height, 0));
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.headerPanel, "North");
        panel.add(buildCenterPanel, "Center");
        this.setLayout(new BorderLayout());
        this.add(panel, "North");
        this.add(buildBottomPanel, "South");
    }

    /**
     * Disposes the fee panels after the base release; the null checks cover dialogs closed before
     * buildLayout ran.
     */
    @Override
    protected void release() {
        super.release();
        if (this.firstPriceField != null) {
            this.firstPriceField.dispose();
        }
        if (this.secondPriceField != null) {
            this.secondPriceField.dispose();
        }
    }

    public static boolean confirmCross(final Component component, final Order order, final Order order2, final Order order3) {
        return confirmCross(component, order, null, order2, null, order3);
    }

    /**
     * Returns the low bit of the int result. When DataSource.getState() is null the result is
     * first inverted to a flag: 0 becomes 1 and returns true, and any other value such as 2
     * becomes 0 and returns false.
     */
    public static boolean confirmCross(final Component component, final Order order, final FixOrderContext fixContext, final Order order2, final FixOrderContext fixContext2, final Order order3) {
        int n = confirmCrossResult(component, order, fixContext, order2, fixContext2, order3);
        if (DataSource.getState() == null) {
            n = ((n == 0) ? 1 : 0);
        }
        return (n & 0x1) != 0x0;
    }

    /**
     * Picks the owner window: the main window when component is null, the component itself when it
     * is a Window, otherwise its window ancestor.
     */
    public static int confirmCrossResult(final Component component, final Order order, final FixOrderContext fixContext, final Order order2, final FixOrderContext fixContext2, final Order order3) {
        final boolean hasState = DataSource.getState() != null;
        final Window window;
        if (hasState) {
            window = SwingUtilities.getWindowAncestor(component);
        } else if (component == null) {
            window = ClientContext.getMainWindow();
        } else if (component instanceof Window) {
            window = (Window) component;
        } else {
            window = SwingUtilities.getWindowAncestor(component);
        }
        return new CrossOrderConfirmDialog(getClientContext(), window, null, order, fixContext, order2, fixContext2, order3).showAndConfirm();
    }

    /**
     * Returns the result held by the base dialog; it is read after setVisible returns, or straight
     * away when a risk check fails or the dialog is not shown.
     */
    public int showAndConfirm() {
        final CustomerSideCallback customerCallback = new CustomerSideCallback(this);
        // The customer side uses the MANUAL_OCO_INDEPENDENT scope, and the liquidity side below
        // shares that same scope.
        this.customerCross = new IndicativeDataColumn(this, customerCallback, OcoScope.MANUAL_OCO_INDEPENDENT, OrderDetailsController$CrossPairMode.PAIR_ORDERS_CUSTOMER_SIDE);
        final LiquiditySideCallback liquidityCallback = new LiquiditySideCallback(this);
        this.liquidityCross = new DateFormatContext(this, liquidityCallback, this.customerCross.getOcoScope(), OrderDetailsController$CrossPairMode.PAIR_ORDERS_LIQUIDITY_SIDE);
        final boolean hasState = DataSource.getState() != null;
        final ContractStatusColumn contractStatusColumn = new ContractStatusColumn(this);
        final ClientContext e = getClientContext();
        // The && short-circuits, so the liquidity side is checked only if the customer side
        // passes. An inactive side skips its check and counts as passed.
        final boolean confirmed = (!this.customerCross.isActive()
                || e.getOrderManager().getRiskCheck().confirm(this.getOrder(), this.customerCross.getOcoScope(), contractStatusColumn))
                && (!this.liquidityCross.isActive()
                || e.getOrderManager().getRiskCheck().confirm(this.orderSide, this.liquidityCross.getOcoScope(), contractStatusColumn));
        if (!confirmed) {
            // When confirmation is refused, the attached message is closed and nothing is built or
            // shown.
            if (!hasState && this.getMessage() != null) {
                this.getMessage().close();
            }
            return this.result;
        }
        // The layout must exist before applyCrossMode, since the bound components display what the
        // models apply.
        this.buildLayout();
        this.customerCross.applyCrossMode(this.crossMode);
        this.liquidityCross.applyCrossMode(this.crossMode);
        // pack comes before positionWindows because placement uses the dialog's packed width.
        this.pack();
        if (!hasState) {
            if (this.getOwner() != null) {
                this.positionWindows((Window) this.getOwner());
            }
            this.setVisible(true);
        }
        return this.result;
    }

    /**
     * Builds two rows: the first is bound to the customer model under CUSTOMER_SIDE, the second to
     * the liquidity model under LIQUIDITY_SIDE. The summary and options panels follow only the
     * customer model.
     */
    private JPanel buildCenterPanel() {
        this.summaryPanel = new HeaderPanel();
        this.checkBox = new ConfirmOptionsPanel(false);
        this.firstPriceField = new ConfirmFeePanel(false, false, this.getOrder().getAccount(), this);
        // The contract is read only when an order exists, otherwise the panel gets null; the
        // account lookup above has no such check.
        this.firstQuantityField = new ConfirmPanel((this.getOrder() != null) ? this.getOrder().getContract() : null, false);
        this.firstSideRow = new ClearingFlags(Tags.CUSTOMER_SIDE, this.firstPriceField, this.firstQuantityField, true);
        this.secondPriceField = new ConfirmFeePanel(false, false, this.getOrder().getAccount(), this);
        this.secondQuantityField = new ConfirmPanel((this.getOrder() != null) ? this.getOrder().getContract() : null, false);
        this.secondSideRow = new ClearingFlags(Tags.LIQUIDITY_SIDE, this.secondPriceField, this.secondQuantityField, false);
        this.summaryPanel.bind(this.customerCross);
        this.checkBox.bind(this.customerCross);
        this.firstSideRow.bind(this.customerCross);
        this.firstPriceField.bind(this.customerCross);
        this.firstQuantityField.bind(this.customerCross);
        this.secondSideRow.bind(this.liquidityCross);
        this.secondPriceField.bind(this.liquidityCross);
        this.secondQuantityField.bind(this.liquidityCross);
        final JPanel panel = new JPanel();
        // BoxLayout axis 3 is PAGE_AXIS, so the header, summary, gap, options and both side rows
        // stack vertically.
        panel.setLayout(new BoxLayout(panel, 3));
        panel.add(this.headerPanel);
        panel.add(this.summaryPanel);
        panel.add(ComponentUtils.createGap());
        panel.add(this.checkBox);
        panel.add(this.firstSideRow);
        panel.add(this.secondSideRow);
        return panel;
    }

    private JPanel buildBottomPanel() {
        JPanel layout = null;
        final boolean hasState = DataSource.getState() != null;
        // The options row is laid out left to right as a gap, the options panel, then glue that
        // pushes the rest to the right.
        if (this.hasOptions()) {
            layout = new JPanel();
            layout.setLayout(new BoxLayout(layout, 0));
            layout.add(ComponentUtils.createGap());
            layout.add(this.getOptionsPanel());
            layout.add(Box.createHorizontalGlue());
        }
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 0));
        // With state, only the options row is returned, without buttons, and an empty panel when
        // there are no options.
        if (hasState) {
            return (layout != null) ? layout : panel;
        }
        // When not returning early, the options row comes first, then a spacer, then the button
        // panel and a closing gap.
        if (layout != null) {
            panel.add(ComponentUtils.createGap());
            panel.add(layout);
            panel.add(ComponentUtils.createSpacer());
        }
        panel.add(this.getButtonPanel());
        panel.add(ComponentUtils.createGap());
        return panel;
    }

    /**
     * Widens the preferred size by 100 pixels; pack in showAndConfirm uses this size.
     */
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        return new Dimension(preferredSize.width + 100, preferredSize.height);
    }

    @Override
    protected void addHeaderPanel(final JPanel panel) {
        this.headerPanel.add(panel);
    }
}
