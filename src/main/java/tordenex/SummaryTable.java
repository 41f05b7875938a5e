package tordenex;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import veldaren.SummaryTableHeader;

/**
 * The summary table under a basket table: one row per contract, account and basket with the
 * order, share and amount totals, under a header that groups those columns.
 */
public class SummaryTable extends JTable {
  private static final long serialVersionUID = 1L;

  private final BasketTableModel m_model;

  public SummaryTable(BasketTableModel model) {
    super(model);
    m_model = model;
  }

  /** A grouped header, so the totals columns can be put under their group titles. */
  @Override
  protected JTableHeader createDefaultTableHeader() {
    return new SummaryTableHeader(getColumnModel());
  }

  /**
   * Sets the table up once it is made: single row selection, columns in a fixed order, and the
   * summary model given the table it refreshes.
   */
  public void init() {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setFillsViewportHeight(true);
    getTableHeader().setReorderingAllowed(false);
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    m_model.setComponents(null, null, this);
  }

  public BasketTableModel getSummaryModel() {
    return m_model;
  }
}
