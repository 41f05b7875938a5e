package feature.company.fundamentals.ui;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of a company's financial summary: one row per line item, one column per period. Its
 * grid colour is shared with the financial charts so tables and charts look alike.
 */
public class FinancialSummaryTable extends JTable {

  /** Colour of the grid lines of the summary table and of the charts' grids and outlines. */
  public static final Color GRID_COLOR = new Color(0xD0, 0xD0, 0xD0);

  public FinancialSummaryTable(TableModel model) {
    super(model);
    setGridColor(GRID_COLOR);
    setShowVerticalLines(false);
    setShowHorizontalLines(true);
    setFillsViewportHeight(true);
    getTableHeader().setReorderingAllowed(false);
  }
}
