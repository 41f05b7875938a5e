package feature.configure.panels.custom;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/**
 * The table of a product group universe panel: the group names are drawn with the panel's row
 * renderer, the product type choices with its cell renderer and edited as check boxes.
 */
public class ProductUniverseTable extends JTable {

    private final ProductGroupUniversePanel panel;
    private final TableCellRenderer rowRenderer;
    private final TableCellRenderer cellRenderer;

    public ProductUniverseTable(ProductGroupUniversePanel panel, ProductGroupTableModel model) {
        super(model);
        this.panel = panel;
        this.rowRenderer = panel.createRowRenderer();
        this.cellRenderer = panel.createCellRenderer();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(false);
    }

    /** The panel the table belongs to. */
    public ProductGroupUniversePanel getPanel() {
        return panel;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        ColumnDefinition definition = ((ProductGroupTableModel) getModel()).getColumnDefinition(convertColumnIndexToModel(column));
        if (definition.columnType() == ColumnDefinition.ColumnType.GROUP) {
            return rowRenderer != null ? rowRenderer : super.getCellRenderer(row, column);
        }
        return cellRenderer != null ? cellRenderer : super.getCellRenderer(row, column);
    }
}
