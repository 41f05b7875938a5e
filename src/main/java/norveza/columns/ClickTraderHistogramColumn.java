package norveza.columns;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jtable.basic.IColumn;

import norveza.ClickTrader;
import norveza.ClickTraderContext2;
import norveza.ClickTraderRow;
import norveza.VolumeBarRenderer;

/**
 * The volume histogram of the click trader ladder: at each price level a bar as long as the
 * volume traded there, measured against the largest volume of the levels shown. It is the last
 * column of a ladder; order columns are placed in front of it.
 */
public class ClickTraderHistogramColumn implements IColumn<ClickTraderRow, ClickTraderContext2> {

   private final String headerKey;

   public ClickTraderHistogramColumn(String headerKey) {
      this.headerKey = headerKey;
   }

   @Override
   public String getHeaderText() {
      return Language.get(headerKey);
   }

   @Override
   public TableCellRenderer getRenderer(ClickTraderContext2 context) {
      return VolumeBarRenderer.INSTANCE;
   }

   /** The volume traded at the row's price in the ladder's period. */
   @Override
   public Object getCellValue(ClickTraderContext2 context, ClickTraderRow row) {
      if (row == null || row.getContract() == null) {
         return 0d;
      }
      return row.getContract().getVolumeData(ClickTrader.DEFAULT_PERIOD, !context.getSettings().isRealtime(),
            context.getAccountKey()).getVolume(row.getQuantity());
   }

   /** Sizes the bar of the row against the largest volume of the levels shown. */
   @Override
   public void updateRenderer(ClickTraderContext2 context, ClickTraderRow row, Component cell, boolean selected, boolean focus) {
      if (cell instanceof VolumeBarRenderer && row != null) {
         Color color = UIManager.getColor("ProgressBar.foreground");
         ((VolumeBarRenderer) cell).updateBar(context, row, pricesShown(context), color);
      } else {
         IColumn.super.updateRenderer(context, row, cell, selected, focus);
      }
   }

   /** The prices of the ladder's rows. */
   private static List<Double> pricesShown(ClickTraderContext2 context) {
      List<Double> prices = new ArrayList<>();
      for (ClickTraderRow row : context.getRows()) {
         prices.add(row.getPrice());
      }
      return prices;
   }
}
