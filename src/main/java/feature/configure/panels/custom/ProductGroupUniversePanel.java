/*
 * Edits the active universe's per-group preferences as table rows. loadRows snapshots the
 * universe's group-preferences map and wraps each entry in a row with copied preferences. saveRows
 * commits each row's pending edits, builds a fresh ProductGroupUniverseMap from all rows and hands
 * it to the active filter. configureColumns splits the viewport width between the group column and
 * the rest, with subclasses changing the split through getWidthRatio and the factory methods.
 */
package feature.configure.panels.custom;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupPreferences;
import feature.productuniverse.permuniv.ProductGroupUniverseMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import jfix.ColumnFilter;

public class ProductGroupUniversePanel extends ProductUniversePanel {

    @Override
    protected ProductGroupFilter getProductUniverse() {
        return (ProductGroupFilter) ClientContext.getInstance().getProductUniverses().getActiveUniverse();
    }

    /**
     * The cast holds because createModel here returns a ProductGroupTableModel and the base
     * constructor stores that result as the model.
     */
    @Override
    protected ProductGroupTableModel getModel() {
        return (ProductGroupTableModel) super.getModel();
    }

    @Override
    protected JTable createTable() {
        return new ProductUniverseTable(this, getModel());
    }

    @Override
    protected DefaultTableCellRenderer createCellRenderer() {
        return new ProductCellRenderer(this);
    }

    @Override
    protected DefaultTableCellRenderer createRowRenderer() {
        return new ProductRowRenderer(this, null);
    }

    @Override
    protected ProductGroupTableModel createModel() {
        return new ProductGroupTableModel(this);
    }

    public ProductGroupUniversePanel(UniverseSelector universeSelector) {
        this(universeSelector, null);
    }

    public ProductGroupUniversePanel(UniverseSelector universeSelector, ColumnFilter[] columnFilters) {
        super(universeSelector, columnFilters);
    }

    @Override
    public void loadRows() {
        Map<PositionEntry, ProductGroupPreferences> universeMap = getProductUniverse().getUniverse().getGroupPreferences();
        // Rows are built from a HashMap copy, so their order follows hash iteration rather than
        // the universe map's order.
        Map<PositionEntry, ProductGroupPreferences> groupMap = new HashMap<>(universeMap);
        List<ProductGroupRow> rows = new ArrayList<>(groupMap.size());
        for(PositionEntry entry : groupMap.keySet()) {
            rows.add(new ProductGroupRow(entry, groupMap.get(entry).copy()));
        }
        getModel().setRows(rows);
    }

    @Override
    public void saveRows() {
        ProductGroupUniverseMap universeMap = new ProductGroupUniverseMap();
        for(ProductGroupRow row: this.getModel().getRows()) {
            // Pending edits are committed before getPreferences is read, so values still being
            // edited in a cell reach the saved map.
            ProductGroupRow.commitEdits(row);
            universeMap.put(row.getGroup(), row.getPreferences());
        }
        // The whole universe is replaced, so a group with no row in the model is absent from the
        // saved map.
        getProductUniverse().setUniverse(universeMap);
    }

    @Override
    protected void configureColumns() {
        TableColumnModel columnModel = getTable().getColumnModel();
        int totalWidth = getScrollPane().getViewport().getWidth();
        // Example: with a 1000 px viewport and ratio 0.2 the group column gets 200 px; with five
        // columns the other four get (1000 - 200) / 4 = 200 px each.
        int groupColumnWidth = (int) (totalWidth * getWidthRatio());
        // The model needs at least two columns for this divisor to be nonzero.
        int columnWidth = (totalWidth - groupColumnWidth) / (getModel().getColumnCount() - 1);
        // View column indexes are assigned in definition order, so the table's columns must match
        // the order of getColumnDefinitions.
        int columnIndex = 0;
        for (ColumnDefinition columnDef : getModel().getColumnDefinitions()) {
            switch (columnDef.columnType()) {
                case GROUP:
                    columnModel.getColumn(columnIndex++).setPreferredWidth(groupColumnWidth);
                    break;
                default:
                    columnModel.getColumn(columnIndex++).setPreferredWidth(columnWidth);
            }
        }
    }

    /**
     * Fraction of the viewport given to the group column; subclasses override it.
     */
    protected float getWidthRatio() {
        return 0.2F;
    }
}
