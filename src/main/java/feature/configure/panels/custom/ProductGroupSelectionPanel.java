/*
 * Narrows the group universe panel into a selection view. It swaps in a selection table, a group
 * row renderer and a selection model, and gives the group column 60% of the viewport width. It
 * also reports itself as checked whatever the selector's check box says. findSelectedGroup reads
 * the rows back through the model, while setPreferences fills the model from a map the caller
 * passes instead of from the active universe.
 */
package feature.configure.panels.custom;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.ClientContext;

import jfix.ColumnFilter;

public class ProductGroupSelectionPanel extends ProductGroupUniversePanel {

    @Override
    protected ProductGroupFilter getProductUniverse() {
        return (ProductGroupFilter) ClientContext.getInstance().getProductUniverses().getActiveUniverse();
    }

    public ProductGroupSelectionPanel(UniverseSelector universeSelector, ColumnFilter[] productFilters) {
        super(universeSelector, productFilters);
    }

    @Override
    protected float getWidthRatio() {
        return 0.6F;
    }

    @Override
    protected JTable createTable() {
        return new ProductGroupSelectionTable(this, getModel(), null);
    }

    @Override
    protected DefaultTableCellRenderer createRowRenderer() {
        return new ProductGroupRowRenderer(this);
    }

    @Override
    protected ProductGroupTableModel createModel() {
        return new ProductGroupSelectionTableModel(this);
    }

    /**
     * Overrides the check-box-driven state with a constant true, so renderers and tables that
     * consult isChecked treat this panel as always enabled.
     */
    @Override
    protected boolean isChecked() {
        return true;
    }

    /**
     * Scans rows in model order and returns the first one selected for the product of column
     * definition 1, or null when none is selected or there are no rows; every row is cast to
     * ProductGroupRow.
     */
    public PositionEntry findSelectedGroup() {
        for(int index = 0; index < getModel().getRows().size(); ++index) {
            ProductRow next = getModel().getRow(index);
            if(((ProductGroupRow)next).isSelectedFor(getModel().getColumnDefinition(1).supportedProduct())) {
                return getModel().getRows().get(index).getGroup();
            }
        }
        return null;
    }

    public void setPreferences(Map<? extends PositionEntry, ProductGroupPreferences> prefs) {
        List<ProductGroupRow> rows = new ArrayList<>(prefs.size());
        for(PositionEntry entry : prefs.keySet()) {
            // Each row holds the result of copy() rather than the map's own preferences object;
            // row order follows the map's key iteration order.
            rows.add(new ProductGroupRow(entry, prefs.get(entry).copy()));
        }
        getModel().setRows(rows);
    }
}
