/*
 * Shows each row's contract description in a coloured label. On a click inside a tape table, it
 * selects that row's contract in the panel's contract selector. Contract and time zone updates are
 * ignored, since the text is read from the row itself.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColoredColumn;

import feature.tape.ui.TapeTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.JLabel;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import talnozo.MarketRules;

import jtable.basic.CellContext;

/**
 * Colored Symbol column
 */
public class SymbolColumn extends ColoredColumn {

   @Override
   public int getDefaultWidth() {
      return 90;
   }

   @Override
   public void setContract(Contract2 c, MarketRules mr) {
   }

   @Override
   public ColumnDescription getDescription() {
      return HtmlEditor.SYMBOL_COLUMN;
   }

   /**
    * Clicks from any other kind of table context do nothing.
    */
   @Override
   public void onClick(CellContext<Row> context, Row row, MouseEvent evt) {
      if ( context instanceof TapeTable) {
         ((TapeTable) context).getTapePanel().getContractSelector().selectContract(row.getContract());
      }
   }

   @Override
   public void prepareRenderer(CellContext<Row> context,
                               Row row,
                               Component comp,
                               boolean isSelected,
                               boolean hasFocus) {
      super.prepareRenderer(context, row, comp, isSelected, hasFocus);

      // Assumes the renderer component is a JLabel. A null description leaves the cell blank;
      // otherwise the text gets one leading space.
      JLabel label = (JLabel) comp;
      String text = StyleDecoratedRenderer.getTextContractDesc(row.getContract());
      label.setText(text != null ? " " + text : "");
   }


   @Override
   public void setTimeZone(TimeZone tz) {      
   }

}
