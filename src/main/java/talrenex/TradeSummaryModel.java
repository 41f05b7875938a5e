package talrenex;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table model of the trade summary table; it also knows which renderer draws each cell, so the
 * table can print cell values as they are shown.
 */
public interface TradeSummaryModel extends TableModel {

  /** Renderer of the cell at the given view row and column. */
  TableCellRenderer rendererAt(int row, int col);
}
