/*
 * Shows each tape row's bid and ask together in one cell, split by a "/" separator. The column
 * owns two inner market tick columns, one per side. It forwards contract, colours, time zone and
 * dependency checks to both. A static SeparatorRenderer draws the cell, and prepareRenderer routes
 * each of its two sub-components to the matching inner column. widenLeft and widenRight keep
 * running maximum widths for the two halves until reset clears them.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.MarketTickColumn;

import solleza.settings.corpEventsKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;

import jcolumn.MaxColumnWidthPriceTextRenderer;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.PostRenderer;

import veldaren.ColorPair;

import jutils.StringUtils;

import qmor.tickdot.TickDotState;

import trader.common.tag.Tags;

public class NBBOPriceColumn extends MarketTickColumn {

   /**
    * Running maximum of the widths passed to widenLeft; it never shrinks until reset sets it back
    * to zero.
    */
   private transient int     m_leftW     = 0;      // max left container width
   private transient int     m_rightW    = 0;      // max right container width

   private final static String priceSeparator = "/";
   
   /**
    * One renderer is shared by all instances of this class, and getCellRenderer binds it to
    * whichever column asked last.
    */
   private final static SeparatorRenderer priceRenderer = new SeparatorRenderer(priceSeparator,false); 

   public MarketTickColumn getBidColumn() {
      return m_bid;
   }

   public MarketTickColumn getAskColumn() {
      return m_ask;
   }

   MarketTickColumn bidColumn() {
      return m_bid;
   }

   MarketTickColumn askColumn() {
      return m_ask;
   }
   
   /**
    * The composite asks for repeated values to be hidden, while the inner columns built below turn
    * hiding off for themselves.
    */
   @Override
   protected boolean hideRepeatedValues() {
      return true;
   }
   
   protected SeparatorRenderer getRenderer() {
      return priceRenderer;
   }

   @Override
   protected boolean isComposite() {
      return true;
   }

   private MaxColumnWidthPriceTextRenderer getLeftRenderer() {
      return getRenderer().getLeftRenderer();
   }

   private MaxColumnWidthPriceTextRenderer getRightRenderer() {
      return getRenderer().getRightRenderer();
   }

   /**
    * These initializers call the overridable create methods, so a subclass such as NBBOSizeColumn
    * supplies its own inner columns here. They run after the superclass constructor, so both
    * fields are null before that.
    */
   private final transient MarketTickColumn m_bid = createBidColumn();
   private final transient MarketTickColumn m_ask = createAskColumn();

   protected MarketTickColumn createBidColumn() {
      return new MarketTickColumn(MarketTickColumn.Side.BID, false) {
   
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

   protected MarketTickColumn createAskColumn() {
      return new MarketTickColumn(MarketTickColumn.Side.ASK, false) {
   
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
    * The identity check sends the renderer's right sub-component to the ask column and its left
    * one to the bid column. That column first gets the row's contract and market rules, so each
    * half is formatted for the row being drawn. Any other component only gets the base
    * preparation.
    */
   @Override
   public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected,
            boolean hasFocus) {
      super.prepareRenderer(context, row, comp, isSelected, hasFocus);

      if (getRightRenderer() == comp) {
         m_ask.setContract(row.getContract(),row.getContract().getMarketRules());
         m_ask.prepareRenderer(context,row,comp,isSelected,hasFocus);
      }
      else if (getLeftRenderer() == comp) {
         m_bid.setContract(row.getContract(),row.getContract().getMarketRules());
         m_bid.prepareRenderer(context,row,comp,isSelected,hasFocus);
      }
   }

   /**
    * The null check covers calls made before m_bid is initialized. With a valid contract on the
    * bid column, the alternate tag is chosen when that contract has alternate labels; otherwise
    * the base header text is used.
    */
   @Override
   public String getHeaderText() {
      if (m_bid != null && !Contract2.isInvalid(m_bid.getCurrentContract())) {
         return m_bid.getCurrentContract().hasAlternateLabels() ? Tags.NBBO_PRICE_ALT.getText() : Tags.NBBO_PRICE.getText();
      }
      return super.getHeaderText();
   }

   /**
    * Detaches both inner columns from the shared sub-renderers and clears the remembered widths,
    * so the next widen calls start from zero.
    */
   public void reset() {
      getRightRenderer().destroyColumn(m_ask);         // discard'em
      getLeftRenderer().destroyColumn(m_bid);
      m_leftW = 0;
      m_rightW = 0;
   }
   
   /**
    * Keeps and returns the larger of the stored and given width: with 40 stored, widenLeft(35)
    * returns 40 and widenLeft(52) stores and returns 52.
    */
   public int widenLeft(int width) {
      if ( width > m_leftW) {
         m_leftW = width;
      }
      return m_leftW;
   }

   public int widenRight(int width) {
      if ( width > m_rightW) {
         m_rightW = width;
      }
      return m_rightW;
   }

   @Override
   public void applyTickStyle(ColorPair cp, TickDotState ts) {
      // ignore
   }

   @Override
   public ColumnDescription getDescription() {
      return HtmlEditor.NBBO_PRICE_COLUMN;
   }

   @Override
   public int getDefaultWidth() {
      return 102;
   }

   /**
    * Ask comes first. If both are present the result is "<html>ask<p>bid</html>", if one is
    * present it is just that text, and if neither is present it is null rather than an empty
    * string.
    */
   @Override
   public String getToolTipText(CellContext<Row> context, Row row, MouseEvent evt) {
      StringBuilder sb = new StringBuilder();

      String ask = m_ask.getToolTipText(context, row, evt);
      String bid = m_bid.getToolTipText(context, row, evt);
      
      if ( StringUtils.isNotEmpty(ask)) {
         if ( StringUtils.isNotEmpty(bid)) {
            sb.append("<html>");
            sb.append(ask);
            sb.append("<p>");
            sb.append(bid);
            sb.append("</html>");
         }
         else {
            sb.append(ask);
         }
      }
      else if ( StringUtils.isNotEmpty(bid)) {
         sb.append(bid);
      }

      ask = sb.toString();
      return StringUtils.isNotEmpty(ask) ? ask : null;
   }

   /**
    * The renderer is static, so it is bound to this column on every request, after the bid text is
    * set to left alignment.
    */
   @Override
   public TableCellRenderer getCellRenderer(CellContext<Row> context) {
      m_bid.setHorizontalAlignment(SwingConstants.LEFT);
      priceRenderer.setColumn(this);
      return priceRenderer;
   }
   
   @Override
   public PostRenderer getPostRenderer() {
      return priceRenderer.getPostRenderer();
   }
   
   @Override
   public void setUpTickColor(Color clr) {
      m_bid.setUpTickColor(clr);
      m_ask.setUpTickColor(clr);
   }
   
   @Override
   public void setDownTickColor(Color clr) {
      m_bid.setDownTickColor(clr);
      m_ask.setDownTickColor(clr);
   }

   @Override
   public void setNeutralTickColor(Color clr) {
      m_bid.setNeutralTickColor(clr);
      m_ask.setNeutralTickColor(clr);
   }

   @Override
   public void setTextColor(Color clr) {
      m_bid.setTextColor(clr);
      m_ask.setTextColor(clr);
   }

   /**
    * The inner columns built in this class override setTimeZone to do nothing, so with them this
    * call has no effect.
    */
   @Override
   public void setTimeZone(TimeZone tz) {
      m_bid.setTimeZone(tz);
      m_ask.setTimeZone(tz);
   }

   @Override
   public boolean dependsOn(corpEventsKey key) {
      return m_bid.dependsOn(key) || m_ask.dependsOn(key);
   }

   @Override
   public void setContract(Contract2 c, MarketRules mr) {
      m_bid.setContract(c, mr);
      m_ask.setContract(c, mr);
   }
}
