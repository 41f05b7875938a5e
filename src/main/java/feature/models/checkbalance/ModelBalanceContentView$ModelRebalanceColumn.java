/*
 * A read-only table column that draws a Rebalance button in each row and, on a click on a row with
 * a model, starts the rebalance for that model through FixRequestEntry.
 */
package feature.models.checkbalance;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;
import jtable.basic.TableView;

/** A Rebalance button per model; a click brings up the rebalance window for it. */
class ModelBalanceContentView$ModelRebalanceColumn extends NonEditableColumn<PercentLookup, CellContext<PercentLookup>> {

    final ModelBalanceContentView view;
    /**
     * One button serves as the picture for every cell; the renderer only paints it, so clicks
     * reach the column through onMouseClicked, not through the button.
     */
    private final JButton button = new JButton(Language.get("Rebalance"));
    private final TableCellRenderer renderer = new ButtonRenderer();

    /** The second argument is ignored. */
    ModelBalanceContentView$ModelRebalanceColumn(ModelBalanceContentView view, Object unused) {
        super(ModelBalanceContentView$ModelRebalanceColumn.class.getName().hashCode(), Language.get("Rebalance"), 90);
        this.view = view;
    }

    @Override
    public TableCellRenderer getCellRenderer(CellContext<PercentLookup> context) {
        return renderer;
    }

    @Override
    public void onMouseClicked(TableView<PercentLookup> table, CellContext<PercentLookup> context, PercentLookup model, MouseEvent e) {
        if (model != null) {
            // open logs the model, asks the RebalanceManager to refresh if one exists, and brings
            // its window forward later on the event thread.
            new FixRequestEntry(view, model).open();
        }
    }

    /** Draws the cell as the column's button. */
    private final class ButtonRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
            return button;
        }
    }
}
