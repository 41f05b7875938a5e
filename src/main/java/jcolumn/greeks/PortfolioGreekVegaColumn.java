/*
 * Builds the portfolio vega column. Position entries that GroupRowRules accepts show a vega total,
 * aggregated over their child rows by PositionValueColumn.aggregate, in the painted cell and in
 * the tooltip. Ordinary rows show their own greekValue when isGreekRow accepts them. Unlike theta,
 * vega text is formatted against the row's contract. configure installs the shared VegaReader
 * renderer and the header and tooltip texts.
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

public class PortfolioGreekVegaColumn extends GreekVegaColumn implements ValueProvider, ClearingHandler
{
   /**
    * Shared scale of 1.0, handed to the package by getScale.
    */
   private static final TypeSelectAction vegaScale = new TypeSelectAction(1.0);

   public static final AccessMarkerB valueRenderer = new VegaReader();

   @Override
   public boolean isPortfolioColumn()           { return true; }

   public PortfolioGreekVegaColumn()
   {
      super(164, 1413);

      setWidth(75);
   }

   @Override
   public boolean isApplicable(OrderRow row)
   {
      // Child orders need an eligible contract; all other rows are applicable.
      return (row instanceof ChildOrder) ? Contract2.isEligible(row.contract()) : true;
   }

   @Override
   public String formatValue(OrderRow row)
   {
      // Uses the row's top view, its resolved keep-alive preference and the column's precision.
      return valueFormatter().format(row, row.topView(),
         KeepAlivePreference.resolve((ChildOrder) row), precision());
   }

   @Override
   protected void clearCache()
   {

   }

   @Override
   public void configure(ClientContext context, Layout layout, int index)
   {
      super.configureGreek(context, layout, valueRenderer);
      setHeaderText(Tags.PORTFOLIO_VEGA.text());
      // The tooltip follows the layout's upper-case setting.
      setTooltip(layout.isUpperCase() ?
         Tags.PORTFOLIO_VEGA_TOOLTIP.text().toUpperCase() :
         Tags.PORTFOLIO_VEGA_TOOLTIP.text());
   }

   @Override
   public String getHeaderText(CellContext cell)
   {
      // Set before delegating, so the superclass header reflects the vega description.
      setDescriptionTag(Tags.PORTFOLIO_VEGA_DESCRIPTION);

      return super.getHeaderText(cell);
   }

   @Override
   public String getToolTipText(CellContext cell, Object object, MouseEvent event)
   {
      // Only objects GroupRowRules accepts get a tooltip, built from a total over the entry's child
      // rows.
      if (!GroupRowRules.appliesTo(object))   return null;

      // The entry itself is passed to formatVega, so its contract shapes the tooltip total.
      return buildTooltip(GroupRowRules.tooltipHeader((PositionEntry) object, precision(), event),
         formatVega((PositionEntry) object, computeValue((PositionEntry) object, ((PositionEntry) object).childRows(), true)));
   }

   @Override
   public double computeValue(PositionEntry entry, RowCollection<OrderRow> rows, boolean usd)
   {
      // Whatever usd holds, the aggregator is called with true.
      return PositionValueColumn.aggregate(this, entry, rows, true);
   }

   @Override
   public void paintCell(PositionEntry entry, boolean alt, Component component)
   {
      if (!GroupRowRules.appliesTo(entry))   return;

      double value = entry.valueOf(this, true);
      // Entries whose aggregate is the MAX_VALUE marker are left blank.
      if (value != Double.MAX_VALUE)
      {
         renderLabel(component, alt, entry, formatVega(entry, value));
      }
   }

   private String formatVega(OrderRow row, double vega)
   {
      // The row's contract is passed to the formatter, so the same vega can read differently per
      // contract.
      return GreekFormatter.formatForContract(row.contract(), vega, precision(), GreekFormatters$DisplayMode.INTEGER_SHORT);
   }

   @Override
   public boolean isVisible(OrderRow row)
   {
      return isGreekRow(row);
   }

   @Override
   public double getValue(OrderRow row, boolean flag)
   {
      // A row failing isGreekRow counts as 0.0, not as "no value".
      return isVisible(row) ? this.greekValue(row) : 0.0;
   }

   static TypeSelectAction getScale()           { return vegaScale; }
}
