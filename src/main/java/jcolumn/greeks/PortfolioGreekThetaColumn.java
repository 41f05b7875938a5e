/*
 * Builds the portfolio theta column. Position entries that GroupRowRules accepts get a theta total
 * over their child rows from PositionValueColumn.aggregate, and that total is painted and shown in
 * tooltips as short integer text. Other rows show their own greekValue, but only when isGreekRow
 * accepts them. configure installs the shared ThetaReader renderer and the header and tooltip
 * texts. Static helpers give the package a shared scale, a mutable flag and the logger.
 */
package jcolumn.greeks;

import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.ValueProvider;
import jclient.record.KeepAlivePreference;

import jcolumn.Layout;
import jcolumn.portfolio.PositionValueColumn;

import jtable.basic.CellContext;
import jtable.basic.RowCollection;

import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PortfolioGreekThetaColumn extends GreekThetaColumn implements ValueProvider, ClearingHandler
{
   /**
    * Static, so every instance shares it; the class reads and writes it only through
    * isThetaFlagSet and setThetaFlag.
    */
   private static boolean              thetaFlag = false;
   private static final Logger         logger                   = LogManager.getLogger(PortfolioGreekThetaColumn.class);
   private static final FinancialValue defaultScale             = new FinancialValue(1.0);

   /**
    * One renderer shared by all instances; configure hands it to configureGreek.
    */
   public static final AccessMarkerB valueRenderer = new ThetaReader();

   @Override
   public boolean isPortfolioColumn()           { return true; }

   public PortfolioGreekThetaColumn()
   {
      super(165, 1414);

      setWidth(75);
   }

   @Override
   public boolean isApplicable(OrderRow row)
   {
      // A child order is applicable only if its contract is eligible; every other kind of row is
      // always applicable.
      return (row instanceof ChildOrder) ? Contract2.isEligible(row.contract()) : true;
   }

   @Override
   public String formatValue(OrderRow row)
   {
      // Formats with the row's top view and the keep-alive preference resolved for the row, at the
      // column's precision.
      return valueFormatter().format(row, row.topView(),
         KeepAlivePreference.resolve((ChildOrder) row), precision());
   }

   @Override
   protected void clearCache()   {}

   @Override
   public void configure(ClientContext context, Layout layout, int index)
   {
      super.configureGreek(context, layout, valueRenderer);

      setHeaderText(Tags.PORTFOLIO_THETA.text());
      // The tooltip is upper-cased when the layout uses upper-case text.
      setTooltip(layout.isUpperCase() ?
         Tags.PORTFOLIO_THETA_TOOLTIP.text().toUpperCase() :
         Tags.PORTFOLIO_THETA_TOOLTIP.text());
   }

   @Override
   public String getHeaderText(CellContext cell)
   {
      // The description tag is set on every header request, before the superclass builds the text.
      setDescriptionTag(Tags.PORTFOLIO_THETA_DESCRIPTION);

      return super.getHeaderText(cell);
   }

   @Override
   public String getToolTipText(CellContext cell, Object object, MouseEvent event)
   {
      // Objects GroupRowRules does not accept get no tooltip. Accepted ones show a total computed
      // from the entry's child rows.
      if (GroupRowRules.appliesTo(object))
      {
         // The header comes from GroupRowRules; the body is computeValue over the entry's
         // childRows, formatted by formatTheta.
         return buildTooltip(GroupRowRules.tooltipHeader((PositionEntry) object, precision(), event),
            formatTheta(null, computeValue((PositionEntry) object, ((PositionEntry) object).childRows(), true)));
      }
      return null;
   }

   @Override
   public double computeValue(PositionEntry entry, RowCollection<OrderRow> rows, boolean usd)
   {
      // The usd argument is not forwarded; the aggregator always receives true.
      return PositionValueColumn.aggregate(this, entry, rows, true);
   }

   @Override
   public void paintCell(PositionEntry entry, boolean alt, Component component)
   {
      // Entries that GroupRowRules rejects are left unpainted.
      if (!GroupRowRules.appliesTo(entry))   return;

      double value = entry.valueOf(this, true);

      // Double.MAX_VALUE is the "no value" marker; such entries get no label.
      if (value != Double.MAX_VALUE)
      {
         renderLabel(component, alt, entry, formatTheta(entry, value));
      }
   }

   private String formatTheta(OrderRow row, double theta)
   {
      // No contract is passed (null), so the text depends only on theta and precision, never on
      // the row.
      return GreekFormatter.formatGreek(null, theta, precision(), GreekFormatters$DisplayMode.INTEGER_SHORT);
   }

   @Override
   public boolean isVisible(OrderRow row)
   {
      return isGreekRow(row);
   }

   @Override
   public double getValue(OrderRow row, boolean flag)
   {
      // Hidden rows yield 0.0 rather than the MAX_VALUE marker, so they add nothing to a sum.
      return isVisible(row) ? this.greekValue(row) : 0.0;
   }

   static FinancialValue getScale()          { return defaultScale; }
   static boolean isThetaFlagSet()           { return thetaFlag; }
   /**
    * Returns the value just assigned.
    */
   static boolean setThetaFlag(boolean val)  { return thetaFlag = val; }
   static Logger getLogger()                 { return logger; }
}
