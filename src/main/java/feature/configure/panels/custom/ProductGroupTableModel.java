package feature.configure.panels.custom;

import jfix.ColumnFilter;

/**
 * Table model of the product group universe: which product types each product group includes.
 * The choices can be changed while the universe is in use.
 */
public class ProductGroupTableModel extends ProductTableModel<ProductGroupRow> {

    private final ProductGroupUniversePanel panel;

    public ProductGroupTableModel(ProductGroupUniversePanel panel) {
        super(panel.productFilters);
        this.panel = panel;
    }

    @Override
    protected boolean isSelected(ProductGroupRow row, ColumnFilter product) {
        return row.isSelectedFor(product);
    }

    @Override
    protected void setSelected(ProductGroupRow row, ColumnFilter product, boolean selected) {
        row.setSelectedFor(product, selected);
    }

    @Override
    protected boolean isEditable(ProductGroupRow row, ColumnFilter product) {
        return panel.isChecked();
    }
}
