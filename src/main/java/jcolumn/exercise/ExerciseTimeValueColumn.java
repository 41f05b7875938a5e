/*
 * Shows an option's exercise time value, read from the in-the-money feed service that is looked up
 * in the client's service registry under "OptionInTheMoneyMgr". Both getValue and computeValue go
 * through timeValueOf, so the displayed text and the sort value come from one number. timeValueOf
 * turns a missing entry, missing quote or invalid quote into Double.MAX_VALUE. The settings array
 * from OptionExerciseDeltaColumn.getSettings() is static and shared, and it switches each method
 * between a guarded path, taken when it is non-null, and a direct path that uses the entry and
 * quote without null checks. Row highlighting follows the order attached to the row.
 */
package jcolumn.exercise;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import feature.exercise.feed.FeedEntry;
import feature.exercise.feed.InTheMoneyManager;
import feature.exercise.feed.PriceQuote;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ExerciseTimeValueColumn extends SnapshotSortableTickerColumn {
   /**
    * One unit list shared by all instances; getMarketDataUnits returns it, so the column asks only
    * for time value data.
    */
   private static final List<MarketDataUnit> timeValueUnits = unitList(new MarketDataUnit[]{MarketDataUnit.TIME_VALUE});

   public ExerciseTimeValueColumn() {
      super(906, 1405, ColumnType.TIME_VALUE);
      setAlignment(4);
      setDefaultWidth(38);
   }

   @Override
   public void init(ClientContext context, Layout layout, int id) {
      // always initialised with this column's own id
      super.init(context, layout, 906);
      setHeader(Tags.EXERCISE_TIME_VALUE.getText());
   }

   @Override
   public void prepareRenderer(OrderRow row, boolean selected, Component component) {
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      super.prepareRenderer(row, selected, component);
      Layout layout = this.getColumnLayout();
      if (layout != null) {
         // With settings present, a row with an empty order returns with no highlight and other
         // rows are highlighted when their order is; with settings null the flag stays as
         // Order.isEmpty gives it, so only empty-order rows get the highlight colour.
         boolean highlight = Order.isEmpty(row.getOrder());
         if(settings != null) {
            if(highlight) {
               return;
            }

            highlight = row.getOrder().isHighlighted();
         }

         if(highlight) {
            component.setBackground(selected ? layout.getSelectedHighlightColor() : layout.getHighlightColor());
         }
      }
   }

   @Override
   public Object getValue(OrderRow row) {
      double timeValue = this.timeValueOf(row.getContract());
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      double value = timeValue;
      if(settings != null) {
         // Only the guarded path filters here: a number that StringUtils.isValid rejects gives an
         // empty cell, while with settings null any number, the MAX_VALUE fallback included, is
         // formatted.
         if(!StringUtils.isValid(value)) {
            return null;
         }

         value = timeValue;
      }

      return StringUtils.format(value);
   }

   @Override
   public String getToolTip(CellContext cell, Object value, MouseEvent event) {
      // Goes through getToolTipText so the tooltip tag is set before the superclass builds the
      // text.
      return getToolTipText(cell);
   }

   private double timeValueOf(Contract2 contract) {
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      InTheMoneyManager manager = this.inTheMoneyManager();
      FeedEntry entry;
      // Example with settings present: a contract with no entry returns MAX_VALUE at the first
      // check, and an entry whose quote is valid but whose time value fails isValid returns
      // MAX_VALUE at the last check. With settings null, hasEntry is skipped and only
      // quote.isValid is tested.
      if(settings != null) {
         if(!manager.hasEntry(contract)) {
            entry = null;
         } else {
            entry = manager.getEntry(contract);
         }

         if(entry == null) {
            return Double.MAX_VALUE;
         }
      } else {
         entry = manager.getEntry(contract);
      }

      PriceQuote quote = entry.getQuote();
      if(settings != null) {
         if(quote == null) {
            return Double.MAX_VALUE;
         }

         quote = entry.getQuote();
      }

      boolean valid = quote.isValid();
      if(settings != null) {
         if(!valid) {
            return Double.MAX_VALUE;
         }

         valid = StringUtils.isValid(entry.getQuote().getTimeValue());
      }

      if(!valid) {
         return Double.MAX_VALUE;
      }

      return entry.getQuote().getTimeValue();
   }

   @Override
   public String getToolTipText(CellContext cell) {
      setToolTipTag(Tags.EXERCISE_TIME_VALUE_TOOLTIP);
      return super.getToolTipText(cell);
   }

   private InTheMoneyManager inTheMoneyManager() {
      try {
         // Logs and returns null if the lookup or cast throws; timeValueOf calls hasEntry or
         // getEntry on the result without checking for null.
         InTheMoneyManager manager = (InTheMoneyManager)getClient().getServiceRegistry().lookup("OptionInTheMoneyMgr");
         return manager;
      } catch (Exception e) {
         StringUtils.logError(e);
         return null;
      }
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return timeValueUnits;
   }

   @Override
   protected double computeValue(OrderRow row) {
      // Uses the same timeValueOf as getValue, so rows with no usable quote carry MAX_VALUE as
      // their sort value too.
      return this.timeValueOf(row.getContract());
   }
}
