/*
 * A trading column that draws a button in each row, picked as the first MultiButton value that
 * reports itself applicable to the row. Rendering, tooltips and clicks all run the same lookup, so
 * a cell's text, tooltip and click action come from one button. forceRequired is set during
 * rendering and read by isRequired. Because of this, whether the column is required, and its
 * header tooltip, depend on which cell was rendered last. The static helpers find the screen
 * bounds of the clicked cell. They also run a MouseSelectionTask, after a snapshot request when
 * the click came from inside a ConfirmContainer.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import tordenex.BasketLayout;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jtable.basic.CellContext;
import jtable.jtsrow.BaseRowTableModel;
import jtable.layout.LayoutTableView;
import jutils.StringJoiner2;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.order.confirm.ConfirmContainer;
import trader.rebalance.portfolio.ConfigGuard;

/**
 * Ticker column that shows, for each row, the first applicable {@link MultiButton}.
 */
public class MultiButtonTickerColumn extends ButtonTickerColumn {
    private static final int BUTTON_PADDING = 10;
    /**
     * One renderer instance is shared by every column of this type.
     */
    private static final ButtonRenderer BUTTON_RENDERER = new ButtonRenderer();
    /**
     * Layout names in which forceRequired alone is enough to make the column required.
     */
    private static final Set<String> REQUIRED_SCREENS = Stream.of("BasketLayout", "Rebalance", "Blotter Entry",
            "Blotter Tickets", "Blotter Tickets Flexible", "Blotter Orders", "Blotter Cross Orders",
            "Blotter Tickets Orders", "Ticket", "Blotter Tickets Tickets", "Blotter Tickets Orders").collect(Collectors.toSet());

    /**
     * Written by renderValue for each rendered cell and read by isRequired, so it reflects the
     * most recent render.
     */
    private transient boolean forceRequired;

    public MultiButtonTickerColumn() {
        super(2077, 1117, ColumnType.TRADING);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext tab) {
        return BUTTON_RENDERER;
    }

    @Override
    public boolean isSettable() {
        return false;
    }

    @Override
    public Object extractValue(OrderRow or) {
        return null;
    }

    @Override
    public void renderValue(CellContext tab, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        OrderRow or = (OrderRow) value;
        // The lookup treats the row as selected, while the enabled check uses the real selection.
        // A found but disabled button leaves the text, icon and forceRequired unchanged.
        MultiButton mb = findButton(tab, or);
        boolean isBasketLayout;
        if (mb != null) {
            boolean enabled = isButtonEnabled(tab, or, isSelected);
            isBasketLayout = tab instanceof BasketLayout;
            if (enabled) {
                // A cell with an enabled button makes the column required when its contract is
                // tradable.
                forceRequired = getContext().isTradable(or.getContract());
                setText3(mb.text(or.getContract()));
                setIcon(mb.icon());
                setTextPosition(mb.textAlignment());
            }
        } else {
            isBasketLayout = tab instanceof BasketLayout;
        }
        // In basket layouts and ConfigGuard views, the order-entry state of the view replaces the
        // tradability result. Both casts assume these views are LayoutTableViews.
        if (isBasketLayout) {
            forceRequired = ((LayoutTableView) tab).isOrderEntry();
            super.renderValue(tab, value, renderer, isSelected, hasFocus);
            return;
        } else if (tab instanceof ConfigGuard) {
            forceRequired = ((LayoutTableView) tab).isOrderEntry();
        }
        super.renderValue(tab, value, renderer, isSelected, hasFocus);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int connectionState) {
        super.initialize(context, layout, 2077);

        setHeaderText(Tags.BUTTON_HEADER.getText());

        setIconX(BUTTON_PADDING);
        setForeground2(UIManager.getColor(".snapshotMDPopup.tickerButtonFg"));
        setBackground(UIManager.getColor(".snapshotMDPopup.tickerButtonBg"));

        // The header tooltip starts in its non-required form until isRequired or isEditableCell
        // runs.
        updateTooltip(false);
    }

    @Override
    protected boolean isButtonEnabled(CellContext tab, OrderRow or, boolean isSelected) {
        MultiButton mb = findButton(tab, or);
        // Same applicability test as the lookup, but with the row's real selection state.
        return mb != null && mb.isApplicable(model(tab), or, isSelected);
    }

    @Override
    public String getToolTipText(CellContext headerTab, Object value, MouseEvent event) {
        OrderRow or = ((OrderRow) value);
        MultiButton mb = findButton(headerTab, or);
        return mb == null ? null : mb.tooltip();
    }

    @Override
    public void onMouseClick(CellContext tab, Object value, MouseEvent event) {
        OrderRow or = (OrderRow) value;
        MultiButton mb = findButton(tab, or);
        if (mb != null) {
            // Runs the clicked button's action.
            mb.clicked(model(tab), or, event);
        }
    }

    @Override
    public boolean isRequired() {
        // If the superclass says required, the result is true. If not, it is true only when
        // forceRequired is set and the layout name is in REQUIRED_SCREENS. For example,
        // forceRequired in "Ticket" gives true, while in an unlisted layout it gives false.
        boolean required = super.isRequired();
        if (!required && !forceRequired) {
            required = false;
        } else {
            required = required || REQUIRED_SCREENS.contains(layout.getName());
        }
        // Switches the header tooltip title to match, as a side effect of every call.
        updateTooltip(required);

        return required;
    }

    @Override
    public boolean isEditableCell(CellContext tab) {
        // Editable when any row's contract is not excluded from snapshots and either needs
        // snapshot permission and has it, or snapshots-only mode is on and the contract is
        // snapshot-eligible. Views that are not LayoutTableViews are never editable.
        boolean editable = false;
        if (tab instanceof LayoutTableView) {
            boolean snapshotsOnly = getContext().getMarketDataSettings().isSnapshotsOnly();
            jclient.record.PermissionRecords permissionRecords = getContext().getPermissionRecords();
            for (int i = 0; i < tab.getRowCount(); i++) {
                // Null rows are skipped, and the scan stops at the first qualifying row.
                OrderRow or = (OrderRow) ((LayoutTableView) tab).getRow(i);
                if (or != null) {
                    if (!Contract2.isExcludedFromSnapshots(or.getContract())
                            && (Contract2.requiresSnapshotPermission(or.getContract())
                                    && permissionRecords.getPermission(or.getContract()).isSnapshotPermissioned()
                            || snapshotsOnly && or.getContract().isSnapshotEligible())) {
                        editable = true;
                        break;
                    }
                }
            }
        }
        // This overwrites the tooltip state that isRequired last set.
        updateTooltip(editable);
        return editable;
    }

    private void updateTooltip(boolean required) {
        Tag title = required ? Tags.BUTTON_HEADER_REQUIRED : Tags.BUTTON_HEADER;
        setHeaderTooltip(StringJoiner2.toHtml("<b>" + title + "</b><p>" + Tags.BUTTON_DESCRIPTION.getText() + "<p>" + Tags.BUTTON_NOTE.getText()));
    }

    /** The table model of the cell context: the context itself, else the model of its table. */
    private static BaseRowTableModel model(CellContext<?> tab) {
        return (BaseRowTableModel) (tab instanceof BaseRowTableModel ? tab : tab.getTable().getModel());
    }

    private MultiButton findButton(CellContext<?> tab, OrderRow or) {
        // Declaration order of MultiButton decides priority when several buttons apply; null means
        // no button for the row.
        for (MultiButton mb : MultiButton.values()) {
            if (mb.isApplicable(model(tab), or, true)) {
                return mb;
            }
        }
        return null;
    }

    /**
     * Moves the cell rectangle's top-left corner from the source component's coordinates to screen
     * coordinates, keeping its size; the event source must be a Component.
     */
    public static Rectangle getScreenBounds(MouseEvent e) {
        Rectangle r = getCellRect(e);
        Point p = new Point(r.x, r.y);
        SwingUtilities.convertPointToScreen(p, (Component) e.getSource());
        return new Rectangle(p.x, p.y, r.width, r.height);
    }

    /** Screen bounds of the button cell the mouse event hit, or the event's point when it hit none. */
    public static Rectangle hitButton(MouseEvent e) {
        Rectangle cell = getCellRect(e);
        // No cell under the event gives a zero-size rectangle at the pointer's screen position.
        if (cell == null) {
            Point p = e.getLocationOnScreen();
            return new Rectangle(p.x, p.y, 0, 0);
        }
        return getScreenBounds(e);
    }

    /** As confirmAndRun for an order row; a plain ticker row is taken as an order row of its contract. */
    public static void confirmAndRun(jclient.TableRow row, MouseEvent e) {
        // A null row is passed on as a null OrderRow.
        if (row instanceof OrderRow || row == null) {
            confirmAndRun((OrderRow) row, e);
            return;
        }
        // Other row types are wrapped in a fresh OrderRow that carries only their contract.
        OrderRow or = new OrderRow();
        or.setContract(row.getContract());
        confirmAndRun(or, e);
    }

    public static void confirmAndRun(OrderRow or, MouseEvent e) {
        // Looks for the nearest ConfirmContainer ancestor; it is null when the source is not a
        // component or has no such ancestor.
        Container container = e.getSource() instanceof Component
                ? SwingUtilities.getAncestorOfClass(ConfirmContainer.class, (Component) e.getSource())
                : null;

        Runnable confirmedRunnable = new MouseSelectionTask(container, e, or);
        // Inside a container with a contract, the task waits for a snapshot callback and ignores
        // the snapshot itself; in every other case it runs at once.
        if (container != null && or != null && or.getContract() != null) {
            trader.order.proc.SnapshotRequester.request(or.getContract(), snapshot -> confirmedRunnable.run());
        } else {
            confirmedRunnable.run();
        }
    }
}
