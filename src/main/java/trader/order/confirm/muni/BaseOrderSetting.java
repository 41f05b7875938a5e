package trader.order.confirm.muni;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The scrolled view of the comparable bonds table shown under the step's summary; the table
 * sizes the view to its visible rows.
 */
class BaseOrderSetting extends JScrollPane {
   private static final long serialVersionUID = 1L;

   final ComparableBondsTable table;

   BaseOrderSetting(ComparableBondsTable table) {
      super(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.table = table;
      setAlignmentX(LEFT_ALIGNMENT);
   }
}
