/*
 * Renders a cell through a wrapped renderer, then post-processes label cells of portfolio columns.
 * The column the portfolio model is sorted by gets an ascending or descending arrow icon. Every
 * other such label has its icon cleared, and the text is then fitted to the column.
 */
package jalrotor.portfolio;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.TextFitter;

class PortfolioCellRenderer extends DefaultTableCellRenderer {
    final TableCellRenderer delegate;
    final PortfolioTable table;

    PortfolioCellRenderer( PortfolioTable parent, TableCellRenderer innerRenderer) {
        this.table = parent;
        this.delegate = innerRenderer;
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
        // The parameter table shadows the field. The column layout comes from the parameter's
        // model, while the sort state comes from this.table's model.
        Component cmp = delegate.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        // The table's model must implement CellContext, or this cast throws.
        CellContext model = (CellContext) table.getModel();
        int[] condition = PortfolioPosition.getGuard();
        if ( condition == null ) {
            if ( cmp instanceof JLabel && model.getColumnLayout().getColumn( column ) instanceof PortfolioTableColumn ) {
                JLabel jl = (JLabel) cmp;
                PortfolioTableColumn trc = (PortfolioTableColumn) model.getColumnLayout().getColumn( column );
                if ( condition != null ) {
                    jl.setIcon( null );
                } else if ( PortfolioTable.getModelOf( this.table ).isSorted()
                        && trc.getColumnId() == PortfolioTable.getModelOf( this.table ).getSortColumnId() ) {
                    // Puts the text to the left of the arrow icon.
                    jl.setHorizontalTextPosition( SwingConstants.LEFT );
                    jl.setIcon( PortfolioTable.getModelOf( this.table ).isAscending() ? PortfolioTable.getSortAscIcon() : PortfolioTable.getSortDescIcon() );
                } else if ( condition == null ) {
                    // Clearing matters because a delegate can hand back the same label for other
                    // cells, which would otherwise keep the arrow.
                    jl.setIcon( null );
                }
                TextFitter.fit( jl, table, column, null );
            }
        }
        return cmp;
    }

}
