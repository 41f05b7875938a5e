/*
 * Table header for the click trader table that installs the editable header UI and supplies
 * per-column tooltips. The pointer's view column is mapped to a model index, and the table model,
 * viewed as a CellContext, returns the column object. Advanced order columns get the mouse event
 * to build a position-dependent tip; other columns build theirs from the cell context.
 */
package norveza;

import java.awt.event.MouseEvent;

import norveza.columns.ClickTraderAdvOrderColumn;

import jtable.basic.CellContext;
import jtable.basic.CustomTableHeader;
import jtable.basic.IColumn;

class ClickTraderHeaderTable extends CustomTableHeader {

    final ClickTraderTable clickTable;

    private ClickTraderTable.ClickTraderEditableHeaderUI headerUI;

    ClickTraderTable.ClickTraderEditableHeaderUI getHeaderUI() {
        return headerUI;
    }

    public ClickTraderHeaderTable(ClickTraderTable classictable) {
        super();
        clickTable = classictable;
        // Created once and kept, so getHeaderUI returns the same instance that setUI installs.
        headerUI = new ClickTraderTable.ClickTraderEditableHeaderUI(classictable, null);
        setUI(headerUI);
    }

    @Override
    public String getToolTipText(MouseEvent mouseEvent) {
        String toolTipText = null;
        if (!tooltipsEnabled)
            return null;
        // columnAtPoint gives -1 outside every column and convertColumnIndexToModel passes a
        // negative index through, so the -1 test covers both.
        int i = table.convertColumnIndexToModel(columnAtPoint(mouseEvent.getPoint()));
        if (i != -1)
        {
            toolTipText = getToolTipForColumn(i, mouseEvent);
            return toolTipText;
        }
        return null;
    }

    @Override
    protected String getToolTipForColumn(int i, MouseEvent mouseEvent) {
        CellContext cellcontext = (CellContext) table.getModel();
        IColumn columnObject = cellcontext.getColumnAt(i, -1);
        // Tested before the null check; instanceof is false for null, so a null column still
        // reaches the return of null.
        if (columnObject instanceof ClickTraderAdvOrderColumn) {
            return ((ClickTraderAdvOrderColumn) columnObject).getToolTip(mouseEvent);
        }
        if (columnObject == null)
            return null;
        return columnObject.getToolTip(cellcontext);
    }

}
