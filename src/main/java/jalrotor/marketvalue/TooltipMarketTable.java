/*
 * Serves as the market value table's header, installing its own UI and driving tooltips through a
 * TooltipMouseHandler instead of the shared manager. Tooltip text appears only for events that
 * AccountPageBase treats as dialog events. When the table's page has tooltips enabled, the tooltip
 * comes from the layout column with id 33 if that column is a CellRenderer; otherwise the default
 * tooltip is used.
 */
package jalrotor.marketvalue;

import feature.ui.TooltipMouseHandler;

import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import jalrotor.base.AccountPageBase;

import jclient.page.PageLookup;

import jtable.basic.CustomTableHeader;
import jtable.basic.IColumn;

import jutils.StringUtils;

class TooltipMarketTable extends CustomTableHeader {
   final MarketValueTable marketTable;

   TooltipMarketTable(MarketValueTable table) {
      this.marketTable = table;
   }

   public String getToolTipText(MouseEvent event) {
      return !AccountPageBase.isDialogEvent(event) ? null : super.getToolTipText(event);
   }

   @Override
   public void updateUI() {
      this.setUI(new MarketValueHeaderUI(this));
   }

   public JToolTip createToolTip() {
      // prepareToolTip runs on every call, before the page is checked.
      this.marketTable.prepareToolTip();
      StringUtils[] ar = MarketValueColumn.guard();
      PageLookup ss = this.marketTable.getModel().getPage();
      if ((ar != null || ss != null) && ss.isTooltipEnabled() && ar == null) {
         IColumn column = this.marketTable.tableLayout().findColumn(33);
         if (column instanceof CellRenderer) {
            CellRenderer tc = (CellRenderer)column;
            // The column's tooltip is enabled before it is created or reused.
            tc.setEnabledState(true);
            return tc.createToolTip(this, this.marketTable);
         }
      }

      return super.createToolTip();
   }

   @Override
   protected void initializeLocalVars() {
      super.initializeLocalVars();
      // The header is taken off the shared ToolTipManager, and its mouse events go to the handler
      // added below.
      ToolTipManager.sharedInstance().unregisterComponent(this);
      TooltipMouseHandler crossHairHandler = new TooltipMouseHandler();
      this.addMouseListener(crossHairHandler);
      this.addMouseMotionListener(crossHairHandler);
   }
}
