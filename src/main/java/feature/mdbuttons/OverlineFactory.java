package feature.mdbuttons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;
import jclient.record.AccessLevelListener;
import jclient.record.RecordHandle;

import jtable.basic.IColumn;
import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.basic.TableGrid;
import jtable.basic.TablePane;
import jtable.overline.OverlineBounds;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;
import jtable.overline.OverlineLayer;

import jutils.ColorPalette;

/**
 * Shared parts of the market data buttons drawn over tables: the button look, and the access
 * listeners registered on contracts.
 */
public final class OverlineFactory {
    /** Set by the "overlines.disabled" system property: no overline buttons are shown. */
    private static final boolean ENABLED = !Boolean.getBoolean("overlines.disabled");

    /** The look of every overline button. */
    public static final ButtonUI BUTTON_UI = new MdButtonsUtilities$ButtonUI();

    /** Vertical padding of a button around its text. */
    private static final int TEXT_PADDING = 4;

    private static final Map<Contract2, Set<AccessLevelListener<?>>> LISTENERS = new ConcurrentHashMap<>();

    private OverlineFactory() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean isDisabled() {
        return !ENABLED;
    }

    /** True while overlines are on: the full checks of the overline code run. */
    public static boolean flowFlag() {
        return ENABLED;
    }

    /** True while overlines are off: the overline code takes its short paths. */
    public static boolean altFlowFlag() {
        return !ENABLED;
    }

    /** Height a button needs for one line of its text. */
    public static int preferredHeight(JButton button) {
        FontMetrics metrics = button.getFontMetrics(button.getFont());
        Insets insets = button.getInsets();
        return metrics.getHeight() + insets.top + insets.bottom + TEXT_PADDING;
    }

    /** Fits the button to its text after the text or font changed. */
    public static void updateButton(JButton button) {
        int width = button.getPreferredSize().width;
        button.setPreferredSize(null);
        width = Math.max(width, button.getPreferredSize().width);
        button.setPreferredSize(new java.awt.Dimension(width, preferredHeight(button)));
        button.revalidate();
        button.repaint();
    }

    /** Gives a button outside an overline the overline button look. */
    public static void decorate(JButton button) {
        if (button == null) {
            return;
        }
        button.setBackground(ColorPalette.OVERLINE_BUTTON_BACKGROUND);
        button.setForeground(Color.white);
        button.setUI(BUTTON_UI);
        button.setFocusable(false);
        updateButton(button);
    }

    /** Removes the overlines shown inside the component. */
    public static void clear(Component component) {
        if (component instanceof OverlinePanel) {
            ((OverlinePanel) component).destroy();
        } else if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                clear(child);
            }
        }
        if (component != null) {
            component.repaint();
        }
    }

    /** Shows the row's market data buttons in the table; the same as MdButtons.apply. */
    public static void attach(MdButtonsListener row, jclient.CustomTable table) {
        MdButtons.apply(row, table);
    }

    /** Tells the listener about access changes of the contract's market data. */
    public static void subscribe(Contract2 contract, AccessLevelListener<?> listener) {
        if (contract == null || listener == null) {
            return;
        }
        if (LISTENERS.computeIfAbsent(contract, c -> ConcurrentHashMap.newKeySet()).add(listener)
                && listener instanceof RecordHandle) {
            contract.getMarketBook().addListener((RecordHandle) listener);
        }
    }

    /** Stops telling the listener about the contract. */
    public static void unsubscribe(Contract2 contract, AccessLevelListener<?> listener) {
        if (contract == null || listener == null) {
            return;
        }
        Set<AccessLevelListener<?>> listeners = LISTENERS.get(contract);
        if (listeners != null && listeners.remove(listener)) {
            if (listener instanceof RecordHandle) {
                contract.getMarketBook().removeListener((RecordHandle) listener);
            }
            if (listeners.isEmpty()) {
                LISTENERS.remove(contract, listeners);
            }
        }
    }

    /** Same as subscribe, for a data source. */
    public static void register(Contract2 source, AccessLevelListener<?> listener) {
        subscribe(source, listener);
    }

    public static void unregister(Contract2 source, AccessLevelListener<?> listener) {
        unsubscribe(source, listener);
    }

    /** Same as subscribe, for a primary contract of the buttons. */
    public static void addListener(Contract2 contract, AccessLevelListener<?> listener) {
        subscribe(contract, listener);
    }

    public static void removeListener(Contract2 contract, AccessLevelListener<?> listener) {
        unsubscribe(contract, listener);
    }

    /**
     * Where the overline of the data type goes: one row high at the top, spanning the columns that
     * show that data, in view order; with fullWidth, or when no column matches, the whole width of
     * the columns.
     */
    public static <R> OverlineBounds createBounds(JtsTable table, OverlineDataType type, JtsTableModel<R> tableModel,
                                                  TableColumnModel cmodel, boolean fullWidth) {
        int total = cmodel.getTotalColumnWidth();
        int height = table.getRowHeight();
        if (fullWidth) {
            return new OverlineBounds(0, 0, total, height);
        }
        int x = 0;
        int left = -1;
        int right = -1;
        for (int i = 0; i < cmodel.getColumnCount(); i++) {
            TableColumn column = cmodel.getColumn(i);
            IColumn<?, ?> col = tableModel.getColumnAt(column.getModelIndex(), 0);
            if (col instanceof OverlineHost && ((OverlineHost) col).getOverlineDataType() == type) {
                if (left < 0) {
                    left = x;
                }
                right = x + column.getWidth();
            }
            x += column.getWidth();
        }
        return left < 0 ? new OverlineBounds(0, 0, total, height) : new OverlineBounds(left, 0, right - left, height);
    }

    /**
     * The layer the overlines of the data type are drawn in over the view: across the columns of
     * that type, or with fullWidth across the whole row.
     */
    public static <R> OverlineLayer createLayer(TablePane<?> view, OverlineDataType type, TableGrid<R> table,
                                                TableColumnModel cmodel, boolean fullWidth) {
        return new OverlineLayer(view, type, fullWidth ? new DefaultTableColumnModel() : cmodel);
    }

    /** The builder of a table's overline of the data type over rows lacking that market data. */
    public static jtable.overline.OverlineModel<jtable.jtsrow.JtsRow> create(OverlineDataType type, app.marketdata.MarketDataType marketDataType,
            jclient.record.KeepAlivePreference keepAlive, boolean showDelayed) {
        return new RowOverlineModel(type, marketDataType, keepAlive, showDelayed);
    }

    /** The overline builder of the data type; the same as create. */
    public static jtable.overline.OverlineModel<jtable.jtsrow.JtsRow> createOverlineModel(OverlineDataType type,
            app.marketdata.MarketDataType marketDataType, jclient.record.KeepAlivePreference keepAlive, boolean showDelayed) {
        return create(type, marketDataType, keepAlive, showDelayed);
    }

    /** Shows the row's overlines in the table as the row's data now stands. */
    public static void attach(jtable.jtsrow.JtsRow row, jtable.basic.TableView<?> table) {
        if (row != null && table != null) {
            table.processOverlineChange(row);
        }
    }

    /** Takes the row's market data overline off the table. */
    public static void detach(jtable.jtsrow.JtsRow row, jtable.basic.TableView<?> table) {
        if (row != null && table != null) {
            table.setOverlineShown(row, OverlineDataType.MARKET_DATA, false);
        }
    }

    /**
     * A task that brings the overlines of all the table's rows up to date, as after a change of
     * the table's layout.
     */
    public static Runnable layoutTask(jtable.basic.TableView<?> table) {
        return () -> {
            for (Object row : table.getRowModel()) {
                if (row instanceof jtable.jtsrow.JtsRow) {
                    table.processOverlineChange((jtable.jtsrow.JtsRow) row);
                }
            }
        };
    }
}
