/*
 * Shows how far an option is in the money, using the quote the in-the-money feed service holds for
 * the row's contract, and colours the cell by the sign of that amount. getValue, computeValue and
 * prepareRenderer all reach the quote through feedEntryOf, which returns null when the service has
 * no usable entry. Rows are cast to ExerciseRow, so the column expects the exercise table's rows.
 * Summary rows get fixed text for display and 0.0 as their sort value. The static settings array
 * from OptionExerciseDeltaColumn decides whether the null guards and the colouring run.
 */
package jcolumn.exercise;

import feature.exercise.feed.FeedEntry;
import feature.exercise.feed.InTheMoneyManager;
import feature.exercise.feed.PriceQuote;
import feature.optionexercise.data.ExerciseRow;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.TextRenderer;
import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class InTheMoneyColumn extends SnapshotSortableTickerColumn {

   /**
    * Shared by all instances; the renderer below is likewise one IconRenderer that getCellRenderer
    * hands out for every cell.
    */
   private static final List<MarketDataUnit> inTheMoneyUnits = unitList(new MarketDataUnit[]{MarketDataUnit.IN_THE_MONEY});
   private static final TableCellRenderer renderer = new TextRenderer.IconRenderer();

   @Override
   public int getAlignment() {
      return 4;
   }

   public InTheMoneyColumn() {
      super(586, 1202, ColumnType.IN_THE_MONEY);
      setAlignment(4);
      setDefaultWidth(38);
   }

   @Override
   public void init(ClientContext context, Layout layout, int id) {
      super.init(context, layout, id);
      setHeader(Tags.IN_THE_MONEY.getText());
      setDescription(Tags.IN_THE_MONEY_DESCRIPTION.getText());
   }

   @Override
   public final Object getValue(OrderRow row) {
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      boolean fixedText = Contract2.isEmpty(row.getContract());
      // With settings present an empty contract gives an empty cell and only a summary row gets
      // the summary text; with settings null every row whose contract is empty gets the summary
      // text.
      if(settings != null) {
         if(fixedText) {
            return null;
         }

         fixedText = ((ExerciseRow)row).isSummaryRow();
      }

      if(fixedText) {
         return Tags.SUMMARY_ROW_VALUE.getText();
      }

      PriceQuote quote = feedEntryOf(row.getContract());
      if(settings != null) {
         if(quote == null) {
            return null;
         }
      }

      double value = quote.getInTheMoneyAmount();
      // Under settings, an amount rejected by StringUtils.isValid shows blank; otherwise the
      // amount is formatted as it is.
      if(settings != null) {
         if(!StringUtils.isValid(value)) {
            return null;
         }

         value = quote.getInTheMoneyAmount();
      }

      String text = StringUtils.format(value);
      return text;
   }

   @Override
   public String getToolTipText(CellContext cell) {
      setToolTipTag(Tags.IN_THE_MONEY_TOOLTIP);
      return super.getToolTipText(cell);
   }

   /**
    * Returns the contract's quote, or null when the guarded path finds no entry or no quote, and
    * null on either path when the quote is not valid.
    */
   private static PriceQuote feedEntryOf(Contract2 contract) {
      InTheMoneyManager manager = inTheMoneyManager();
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      FeedEntry entry;
      if(settings != null) {
         if(!manager.hasEntry(contract)) {
            entry = null;
         } else {
            entry = manager.getEntry(contract);
         }

         if(entry == null) {
            return null;
         }
      } else {
         entry = manager.getEntry(contract);
      }

      PriceQuote quote = entry.getQuote();
      if(settings != null) {
         if(quote == null) {
            return null;
         }

         quote = entry.getQuote();
      }

      if(!quote.isValid()) {
         return null;
      }

      return entry.getQuote();
   }

   private static InTheMoneyManager inTheMoneyManager() {
      // Logs and returns null if the registry lookup or cast throws.
      try {
         InTheMoneyManager manager = (InTheMoneyManager)getClient().getServiceRegistry().lookup("OptionInTheMoneyMgr");
         return manager;
      } catch (Exception e) {
         StringUtils.logError(e);
         return null;
      }
   }

   @Override
   public void prepareRenderer(OrderRow row, boolean selected, Component component) {
      // The foreground is always black. The background starts black and is written only when
      // settings are present, because the method returns before setBackground otherwise.
      component.setForeground(Color.BLACK);
      ExerciseRow exerciseRow = (ExerciseRow)row;
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      Color background = Color.BLACK;
      if(settings == null) {
         return;
      }

      // An empty contract, as on a summary row, keeps the black background.
      if(!Contract2.isEmpty(exerciseRow.getContract())) {
         PriceQuote quote = feedEntryOf(exerciseRow.getContract());
         // Example: an amount of 2.5 gets the scheme's positive colour; an amount of 0.0, a
         // negative amount, or one that fails isValid gets the negative colour.
         if(quote != null) {
            // only a valid amount above zero gets the positive colour
            if(StringUtils.isValid(quote.getInTheMoneyAmount()) && quote.getInTheMoneyAmount() > 0.0D) {
               background = getClient().getPreferences().getColorScheme().getPositiveColor();
            } else {
               background = getClient().getPreferences().getColorScheme().getNegativeColor();
            }
         } else {
            // Without a quote, the highlight colour applies only when the row's order is non-empty
            // and highlighted; otherwise the background stays black.
            Layout layout = this.getColumnLayout();
            if(layout != null) {
               boolean highlight = Order.isEmpty(row.getOrder());
               if(!highlight) {
                  highlight = row.getOrder().isHighlighted();
                  if(highlight) {
                     background = selected ? layout.getSelectedHighlightColor() : layout.getHighlightColor();
                  }
               }
            }
         }
      }

      component.setBackground(background);
   }

   @Override
   public TableCellRenderer getCellRenderer(CellContext cell) {
      return renderer;
   }

   @Override
   public void styleRenderer(CellContext cell, Object value, Component component, boolean selected, boolean focused) {
      super.styleRenderer(cell, value, component, selected, focused);
      // The cast requires the renderer component to be a JComponent; after the superclass styling,
      // every styled cell gets this client property set to true.
      JComponent jcomponent = (JComponent)component;
      String key = "GentleDistinctFg";
      boolean enabled = true;
      Boolean flag = Boolean.valueOf(enabled);
      jcomponent.putClientProperty(key, flag);
   }

   @Override
   public List<MarketDataUnit> getMarketDataUnits() {
      return inTheMoneyUnits;
   }

   @Override
   public double computeValue(OrderRow row) {
      // With settings present a summary row sorts as 0.0, and a missing quote or an invalid amount
      // sorts as MAX_VALUE; with settings null the raw amount is returned without any check.
      StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
      ExerciseRow exerciseRow = (ExerciseRow)row;
      if(settings != null) {
         if(exerciseRow.isSummaryRow()) {
            return 0.0D;
         }
      }

      PriceQuote quote = feedEntryOf(row.getContract());
      if(settings != null) {
         if(quote == null) {
            return Double.MAX_VALUE;
         }
      }

      double value = quote.getInTheMoneyAmount();
      if(settings == null) {
         return value;
      }

      if(StringUtils.isValid(value)) {
         return quote.getInTheMoneyAmount();
      }

      return Double.MAX_VALUE;
   }
}
