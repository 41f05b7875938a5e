package feature.configure.panels.custom;

import javax.swing.event.ListSelectionListener;

/**
 * The table in which one product group is chosen; the listener, when given, is told when the
 * selected row changes.
 */
public class ProductGroupSelectionTable extends ProductUniverseTable {

    public ProductGroupSelectionTable(ProductGroupSelectionPanel panel, ProductGroupTableModel model,
            ListSelectionListener selectionListener) {
        super(panel, model);
        if (selectionListener != null) {
            getSelectionModel().addListSelectionListener(selectionListener);
        }
    }
}
