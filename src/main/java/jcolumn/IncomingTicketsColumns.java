/*
 * Incoming-ticket column set that supplies an IncomingTicketsLayout and is tagged
 * INCOMING_TICKETS. It reports itself grouped and expandable but not selectable, compact or
 * searchable. Filling empties the columns, while clearing shows a fixed list of ticket columns and
 * picks commission columns from the client-commission and commission-disabled switches. Building
 * widens column 909 and stripes the table only in release mode.
 */
package jcolumn;

import feature.blotter.columns.ClientCommissionColumn;
import feature.blotter.confirm.IncomingTicketsLayout;

import norrivio.attribs.blotter.Commission;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class IncomingTicketsColumns extends ColumnSetLayout {
   IncomingTicketsColumns(String name, int[] defaultIds, int[] allIds) {
      super(name, defaultIds, allIds);
   }

   @Override
   protected Layout createLayout(String name) {
      return new IncomingTicketsLayout(name);
   }

   @Override
   public Layout buildLayout() {
      boolean releaseMode = Column.isReleaseMode();
      Layout layout = super.buildLayout();
      boolean active = releaseMode;
      // The lookup runs in every mode, but its result is used only in release mode; a missing 909
      // skips the width and still stripes.
      Column column = layout.findColumn(909);
      if (active) {
         if (column != null) {
            column.setWidth(110);
         }

         layout.setStriped(true);
      }

      return layout;
   }

   @Override
   public boolean isGrouped() {
      return true;
   }

   @Override
   public boolean isExpandable() {
      return true;
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean isCompact() {
      return false;
   }

   @Override
   public void fillColumns(Columns columns) {
      columns.removeAllElements();
   }

   @Override
   public boolean isSearchable() {
      return false;
   }

   @Override
   public Tag getTag() {
      return Tags.INCOMING_TICKETS;
   }

   @Override
   public void clearColumns(Columns columns) {
      boolean debugMode = Column.isDebugMode();
      columns.showColumn(909);
      columns.showColumn(3570);
      columns.showColumn(3281);
      columns.showColumn(3306);
      columns.showColumn(3469);
      boolean skip = debugMode;
      boolean clientCommission = ClientCommissionColumn.isEnabled();
      // Outside debug mode, column 3468 is added when client commission is enabled and removed
      // otherwise; in debug mode it is left as it is.
      if (!skip) {
         if (clientCommission) {
            columns.addIfMissing(3468);
            if (skip) {
               columns.removeId(3468);
            }
         } else {
            columns.removeId(3468);
         }
      }

      boolean useCommissionIds = Commission.isCommissionDisabled();
      // Outside debug mode, 3307 is dropped when commission is disabled, and the flag is then
      // replaced by the client-commission switch, which decides the next step.
      if (!skip) {
         if (useCommissionIds) {
            columns.removeId(3307);
         }

         useCommissionIds = ClientCommissionColumn.isEnabled();
      }

      // Example: outside debug mode with client commission on, COMMISSION_IDS are added, and with
      // it off the four ids 3495, 3491, 3492 and 3493 are added. In debug mode the flag still
      // holds the commission-disabled result, and when that is true both sets are added.
      if (useCommissionIds) {
         columns.addColumns(ColumnIdConstants.COMMISSION_IDS);
         if (skip) {
            columns.addColumns(new int[]{3495, 3491, 3492, 3493});
         }
      } else {
         columns.addColumns(new int[]{3495, 3491, 3492, 3493});
      }

      // These three are shown last, after all commission handling.
      columns.showColumn(6285);
      columns.showColumn(901);
      columns.showColumn(902);
   }
}
