/*
 * Supplies the model for the trading tools menu: two rows of menu actions, three in the first row
 * and two in the second.
 */
package pelbetec.personalization;

import java.util.ArrayList;
import java.util.List;

import jutils.GridCell;

public class TradingToolsPopupMenu extends GridPopupMenu {
    @Override
    protected MenuItemGrid createModel() {
        List<List<GridCell>> gridCells = new ArrayList<List<GridCell>>();
        List<GridCell> row1 = new ArrayList<GridCell>();
        row1.add(new GridCell(new FlowListenerImpl("TradingToolsPopupMenu c1")));
        row1.add(new GridCell(new ConvertPanelViewAction("TradingToolsPopupMenu c1")));
        row1.add(new GridCell(new CompanyInfoListenerImpl("TradingToolsPopupMenu c1")));

        List<GridCell> row2 = new ArrayList<GridCell>();
        row2.add(new GridCell(new BoxSpreadCalculatorAction("TradingToolsPopupMenu c2")));
        row2.add(new GridCell(new FutureRollerAction("TradingToolsPopupMenu c2")));

        gridCells.add(row1);
        gridCells.add(row2);

        // The grid's width is 3, so in the second item row GridPopupMenu finds no item at column 2
        // and fills that cell with an empty component. The two item rows are shown with a divider
        // row between them.
        MenuItemGrid grid = new MenuItemGrid(gridCells);
        return grid;
    }
}
