/*
 * Base for the universe editing panels. The constructor sets a vertical layout and titled border,
 * and listens to the selector's check box. It then fills in default column filters when none are
 * given and calls the subclass factories, model first and then table. The table is wrapped in a
 * scroll pane with a resize listener, the columns are configured and the checked state is taken
 * from the check box. Each check box change stores the new state and fires a full table data
 * change. The package-level static helpers give listener classes access to the private handler and
 * model.
 */
package feature.configure.panels.custom;

import feature.productuniverse.UniverseFilterBase;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.ClientContext;

import jfix.ColumnFilter;

import trader.common.ComponentUtils;

public abstract class ProductUniversePanel extends JPanel {

    private final ProductTableModel<? extends ProductRow> tableModel;
    private final JTable table;
    private final JScrollPane scrollPane;
    /**
     * Mirrors the selector's check box; it is updated only through setChecked.
     */
    private boolean checked;
    protected final ColumnFilter[] productFilters;

    protected ProductTableModel<? extends ProductRow> getModel() {
        return tableModel;
    }

    protected JTable getTable() {
        return table;
    }

    protected JScrollPane getScrollPane() {
        return scrollPane;
    }

    protected boolean isChecked() {
        return checked;
    }

    public abstract void loadRows();

    public abstract void saveRows();

    protected abstract void configureColumns();

    protected abstract JTable createTable();
    protected abstract DefaultTableCellRenderer createCellRenderer();
    protected abstract DefaultTableCellRenderer createRowRenderer();
    protected abstract ProductTableModel<? extends ProductRow> createModel();

    protected UniverseFilterBase<?, ?> getProductUniverse() {
        return ClientContext.getInstance().getProductUniverses().getActiveUniverse();
    }

    protected ProductUniversePanel(UniverseSelector universeSelector, ColumnFilter[] productFilters) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(ComponentUtils.createTitledBorder("Product_universe_definition"));
        universeSelector.getCheckBox().addChangeListener(new UniverseChangeListener(this));
        // A null filter array is replaced with ColumnFilter.defaultFilters().
        this.productFilters = null == productFilters ? ColumnFilter.defaultFilters(): productFilters;
        // The model must exist before createTable runs, because subclass createTable
        // implementations pass getModel() to the new table.
        tableModel = createModel();
        table = createTable();
        scrollPane = new JScrollPane(table);
        scrollPane.addComponentListener(new ViewportResizeListener(this));
        add(ComponentUtils.wrapInPanel(scrollPane, BorderLayout.CENTER));
        configureColumns();
        // The initial state is read from the check box so the table matches it before any change
        // event arrives.
        setChecked(universeSelector.getCheckBox().isSelected());
    }

    private void onCheckChanged(ChangeEvent ev) {
        // Change events from sources other than a JCheckBox are ignored.
        if(ev.getSource() instanceof JCheckBox) {
            setChecked(((JCheckBox)ev.getSource()).isSelected());
        }
    }

    private void setChecked(boolean checked) {
        this.checked = checked;
        // Rows are not changed; the full data-changed event makes every cell re-render against the
        // new checked state.
        tableModel.fireTableDataChanged();
    }

    static void onChange(ProductUniversePanel universePanel, ChangeEvent ev) {
        universePanel.onCheckChanged(ev);
    }

    static ProductTableModel modelOf(ProductUniversePanel panel) {
        return panel.tableModel;
    }

    private static String key;
    static {
        if(null == key) {
            setKey("P3jju");
        }
    }

    public static void setKey(String key) {
        ProductUniversePanel.key = key;
    }

    public static String getKey() {
        return key;
    }
}
