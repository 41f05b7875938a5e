/*
 * Editable price column for leg report rows, where Double.MAX_VALUE stands for no price. In live
 * mode the cell label shows nothing for that value, the edit field shows empty text for it outside
 * simulation, and a null edit stores it back on the row.
 */
package feature.blotter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.EditableColumn;

import jutils.NumberUtils;

class LegReportColumns$Price extends EditableColumn {
   private LegReportColumns$Price() {
   }

   @Override
   public String getHeaderText() {
      return Language.translate("Price");
   }

   @Override
   public void renderValue(CellContext context, Object row, Component component, boolean isSelected, boolean hasFocus) {
      JLabel label = (JLabel)component;
      boolean live = BlotterManager.isLiveMode();
      // 4 is SwingConstants.RIGHT, so prices line up on the right.
      label.setHorizontalAlignment(4);
      double price = LegReportEntry.of(row).price();
      double value = price;
      String text;
      if (live) {
         // The sentinel gives null text, which leaves the label blank instead of showing the
         // largest double.
         if (value == Double.MAX_VALUE) {
            text = null;
         } else {
            value = price;
            text = String.valueOf(value);
         }
      } else {
         text = String.valueOf(value);
      }

      label.setText(text);
   }

   @Override
   public void onSetValue(CellContext context, Object row, Object value) {
      boolean live = BlotterManager.isLiveMode();
      Object target = value;
      if (live) {
         if (target != null) {
            // A non-null edit is parsed from its text with NumberUtils.parseDouble and stored as
            // the row's price; in live mode that ends the call.
            Double price = NumberUtils.parseDouble(value.toString());
            LegReportEntry.of(row).setPrice(price.doubleValue());
            if (live) {
               return;
            }
         }

         target = row;
      }

      // Reached for a null edit, which clears the price to the no-price value.
      LegReportEntry.of(target).setPrice(Double.MAX_VALUE);
   }

   @Override
   public void updateTextField(CellContext context, Object row, Component component, boolean isSelected) {
      JTextField field = (JTextField)component;
      boolean simulated = BlotterManager.isSimulated();
      double price = LegReportEntry.of(row).price();
      double value = price;
      String text;
      if (!simulated) {
         if (value == Double.MAX_VALUE) {
            // The editor starts empty for a row without a price rather than showing the sentinel
            // number.
            text = "";
         } else {
            value = price;
            text = String.valueOf(value);
         }
      } else {
         text = String.valueOf(value);
      }

      field.setText(text);
   }

   @Override
   public int getPreferredWidth() {
      return 20;
   }
}
