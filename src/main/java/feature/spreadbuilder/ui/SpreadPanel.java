package feature.spreadbuilder.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import feature.font.FontType;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderSparseTable;
import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.quote.QuoteMouseListener;
import trader.extendedentry.ColumnSelection;
import trader.extendedentry.ExtendedOrderEditor;
import trader.order.OrderChangeSource;
import trader.permticket.OrderEntryMode;
import trader.permticket.flowline.FlowLineOrderEditor;
import trader.permticket.flowline.FlowLineOrderEntryPanel;

/**
 * Order entry panel of the spread popup. It shows the row's order in a flow-line entry panel whose
 * columns are the picked columns, sorted into the spread column order. Combo changes from the
 * extended editor are pushed into the flow line, and layout or sort changes re-sort the editor's
 * columns.
 */
class SpreadPanel {

    private static final int DEFAULT_ROW_HEIGHT = 18;

    private static final Comparator<Column> COLUMN_COMPARATOR = new ColumnComparator();

    /** Column keys in the default order-entry order; built on first use. */
    private static List<ColumnCategory> columnOrder;

    private final Layout columnModel;
    private final FlowLineOrderEditor editor;
    private final ExtendedOrderEditor orderEditor;
    private final FlowLineOrderEntryPanel entryPanel;
    private final OrderSparseTable content;
    private final JPanel component;
    private final JLabel quoteLabel;
    private final QuoteMouseListener quoteMouseListener;
    private final TableRefreshListener refreshListener;
    private final SpreadPanelModel model = new SpreadPanelModel();

    SpreadPanel(CellContext cell, OrderRow row, ColumnSelection selection, Rectangle rectangle, FontType fonttype,
            WintabColorSchemaStyle style, HotkeyHandler2 hotkeyhandler2, boolean hasComboColumnFlag) {
        Order order = row.getOrder();

        // The panel's own column model keeps the picked columns; the editor works on a sorted copy.
        columnModel = new Layout("Spread");
        columnModel.getColumns().addAll(selection.getColumns());
        Layout editorLayout = columnModel.copy();
        Collections.sort(editorLayout.getColumns(), COLUMN_COMPARATOR);

        editor = new FlowLineOrderEditor(editorLayout);
        editor.setOrder(order, OrderChangeSource.DEFAULT);
        orderEditor = new ExtendedOrderEditor(order);

        entryPanel = new FlowLineOrderEntryPanel(editor, fonttype, style, rowHeightFor(fonttype),
                OrderEntryMode.MODE_2_BUY_SELL_TOGGLE);
        content = entryPanel.getEditorComponent();
        refreshListener = new TableRefreshListener(this, entryPanel.getOrderTable());

        orderEditor.addListener(new ComboEventListener(this));
        orderEditor.addListener(new LayoutSortListener(this));

        // The header names the combo; a click on it takes the editor focus away from the entry
        // table, as a click on a quote does.
        quoteMouseListener = new MouseQuoteListener(this);
        quoteLabel = new JLabel(order == null || order.getContract() == null ? " " : order.getContract().getDisplayName());
        quoteLabel.setBorder(new EmptyBorder(2, 4, 2, 4));
        quoteLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                quoteMouseListener.onMouseEvent(e);
            }
        });

        component = new JPanel(new BorderLayout());
        component.add(quoteLabel, BorderLayout.NORTH);
        component.add(entryPanel, BorderLayout.CENTER);
        if (rectangle != null && rectangle.width > 0) {
            // The popup never starts wider than the source table.
            component.setPreferredSize(new java.awt.Dimension(Math.min(rectangle.width, entryPanel.getPreferredSize().width),
                    entryPanel.getPreferredSize().height + quoteLabel.getPreferredSize().height));
        }
        if (hotkeyhandler2 != null) {
            component.putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, hotkeyhandler2);
        }
    }

    private static int rowHeightFor(FontType fonttype) {
        Font font = fonttype == null ? null : fonttype.font();
        return font == null ? DEFAULT_ROW_HEIGHT : Math.max(DEFAULT_ROW_HEIGHT, font.getSize() + 6);
    }

    /** The panel's component, to be placed in the popup. */
    Component getComponent() {
        return component;
    }

    /** The row the popup edits and the component it comes from. */
    SpreadPanelModel getModel() {
        return model;
    }

    /** The table the order's columns are edited in. */
    OrderSparseTable getTable() {
        return content;
    }

    /**
     * Takes the row the popup edits: its order goes into the flow line and its contract names the
     * panel, when it differs from the order shown.
     */
    void setRow(OrderRow row) {
        model.setRow(row);
        Order order = row == null ? null : row.getOrder();
        if (order != null && order != editor.getOrder()) {
            editor.setOrder(order, OrderChangeSource.DEFAULT);
            quoteLabel.setText(order.getContract() == null ? " " : order.getContract().getDisplayName());
            content.refresh();
        }
    }

    /**
     * Lets the panel use the actions of the table the popup was opened from (e.g. its hotkeys):
     * the panel's own actions come first, the table's are looked up after them.
     */
    void installActions(ActionMap actions) {
        if (actions == null || actions == component.getActionMap()) {
            return;
        }
        ActionMap own = component.getActionMap();
        ActionMap last = own;
        while (last.getParent() != null && last.getParent() != actions) {
            last = last.getParent();
        }
        last.setParent(actions);
    }

    /** Removes the listeners this panel registered. */
    void dispose() {
        refreshListener.destroy();
        entryPanel.destroy();
    }

    /** Takes the combo order from the extended editor into the flow line and redraws. */
    private void refreshCombo() {
        Order order = orderEditor.getOrder();
        if (order != null && order != editor.getOrder()) {
            editor.setOrder(order, OrderChangeSource.USER);
        }
        content.refresh();
    }

    static FlowLineOrderEntryPanel entryPanel(SpreadPanel panel) {
        return panel.entryPanel;
    }

    static void refreshCombo(SpreadPanel panel) {
        panel.refreshCombo();
    }

    static Layout columnModel(SpreadPanel panel) {
        return panel.columnModel;
    }

    static FlowLineOrderEditor editor(SpreadPanel panel) {
        return panel.editor;
    }

    static OrderSparseTable content(SpreadPanel panel) {
        return panel.content;
    }

    static Comparator<Column> columnComparator() {
        return COLUMN_COMPARATOR;
    }

    /** Keys of the default order-entry columns, in their default order. */
    static synchronized List<ColumnCategory> columnOrder() {
        if (columnOrder == null) {
            List<ColumnCategory> keys = new ArrayList<>();
            for (Column column : new ArrayList<>(OrderColumns.DEFAULTS)) {
                ColumnCategory key = column.getKey();
                if (key != null && !keys.contains(key)) {
                    keys.add(key);
                }
            }
            columnOrder = Collections.unmodifiableList(keys);
        }
        return columnOrder;
    }
}
