package feature.configure.panels.custom;

import jfix.ColumnFilter;

/**
 * Table model of the product group choice: a product type can be chosen for one group only, so
 * choosing it for a group takes it from the others.
 */
public class ProductGroupSelectionTableModel extends ProductGroupTableModel {

    public ProductGroupSelectionTableModel(ProductGroupSelectionPanel panel) {
        super(panel);
    }

    @Override
    protected void setSelected(ProductGroupRow row, ColumnFilter product, boolean selected) {
        if (selected) {
            for (ProductGroupRow other : getRows()) {
                if (other != row && other.isSelectedFor(product)) {
                    other.setSelectedFor(product, false);
                }
            }
        }
        super.setSelected(row, product, selected);
        fireTableDataChanged();
    }
}
