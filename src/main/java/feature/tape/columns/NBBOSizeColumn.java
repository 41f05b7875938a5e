/*
 * Reuses the composite bid/ask column to show sizes instead of prices, joined by an "x" separator
 * in its own static renderer. The overridden create methods supply the size inner columns, which
 * the superclass field initializers pick up. The cell has no post renderer and an empty alternate
 * renderer. Tick colours are not passed on to the inner columns, while text colour still is.
 */
package feature.tape.columns;

import com.ib.chart.timesales.columns.MarketTickColumn;

import java.awt.Color;
import java.util.TimeZone;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import jtable.basic.CellContext;
import jtable.basic.PostRenderer;

import trader.common.tag.Tags;

public class NBBOSizeColumn extends NBBOPriceColumn {

   private final static String sizeSeparator = "x";
   
   private final static TableCellRenderer emptyRenderer = new EmptyCellRenderer();
   
   private final static SeparatorRenderer sizeRenderer = new SeparatorRenderer(sizeSeparator,true); 

   @Override
   public int getDefaultWidth() {
      return 85;
   }

   @Override
   public ColumnDescription getDescription() {
      return HtmlEditor.NBBO_SIZE_COLUMN;
   }

   @Override
   public TableCellRenderer getAlternateRenderer() {
      return emptyRenderer;
   }

   @Override
   public PostRenderer getPostRenderer() {
      return PostRenderer.NONE;
   }

   /**
    * Switching the renderer here also makes the inherited prepareRenderer and reset work on the
    * size renderer's two halves.
    */
   @Override
   protected SeparatorRenderer getRenderer() {
      return sizeRenderer;
   }
   
   @Override
   public MarketTickColumn createBidColumn() {
      return new MarketTickColumn(MarketTickColumn.Side.BID, true) {

         @Override
         protected boolean hideRepeatedValues() {
            return false;
         }

         @Override
         public void setTimeZone(TimeZone tz) {
            // ignore
         }
      };
   }

   @Override
   public MarketTickColumn createAskColumn() {
      return new MarketTickColumn(MarketTickColumn.Side.ASK, true) {

         @Override
         protected boolean hideRepeatedValues() {
            return false;
         }

         @Override
         public void setTimeZone(TimeZone tz) {
            // ignore
         }
      };
   }

   /**
    * Same as the price column, but binds the static size renderer, which is shared by all size
    * columns.
    */
   @Override
   public TableCellRenderer getCellRenderer(CellContext context) {
      getBidColumn().setHorizontalAlignment(SwingConstants.LEFT);
      sizeRenderer.setColumn(this);
      return sizeRenderer;
   }
   
   @Override
   public String getHeaderText() {
      if (getBidColumn() != null && !Contract2.isInvalid(getBidColumn().getCurrentContract())) {
         return getBidColumn().getCurrentContract().hasAlternateLabels() ? Tags.NBBO_SIZE_ALT.getText() : Tags.NBBO_SIZE.getText();
      }
      return super.getHeaderText();
   }

   /**
    * The three tick colour setters skip forwarding, so the inner size columns keep their own tick
    * colours; the inherited setTextColor still reaches both sides.
    */
   @Override
   public void setNeutralTickColor(Color clr) {
      // ignore
   }

   @Override
   public void setUpTickColor(Color clr) {
      // ignore
      
   }
   @Override
   public void setDownTickColor(Color clr) {
      // ignore
   }

}
