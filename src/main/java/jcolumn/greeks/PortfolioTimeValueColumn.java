/*
 * Computes the portfolio time value column. extractValue picks a source by row kind. Group row
 * types read getValue, and model row types sum their children, with partition row state applied
 * around the sum for childless investment model rows. Partition rows sum the rows that follow
 * them, and derived-contract or OptionDataRow rows use getValue. The chosen number goes through
 * formatAmount, which blanks unset or negligible values. Double.MAX_VALUE marks "no value"
 * throughout. The package-level helpers aggregateValue, isOptionPosition, isStockPosition and
 * formatAmount are also used by PortfolioGreekValue.
 */
package jcolumn.greeks;

import feature.partitions.ui.AccountPartitionHost;
import feature.partitions.ui.InvestmentModelRow;
import feature.partitions.ui.ModelGroupRow;
import feature.partitions.ui.PartitionNode;
import feature.partitions.ui.PartitionRowState;
import feature.partitions.ui.PartitionTableModel;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.ValueProvider;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.Layout;
import jcolumn.TimeValueColumn;
import jcolumn.portfolio.PositionValueColumn;

import ji18n.Language;

import jtable.basic.RowCollection;
import jtable.row.BaseRowTable;
import jtable.row.RowNode;

import jutils.StringUtils;

import optionmodel.PriceDisplay;

import trader.common.tag.Tags;
import trader.option.data.OptionDataRow;

public class PortfolioTimeValueColumn extends TimeValueColumn implements ValueProvider
{
   public PortfolioTimeValueColumn()
   {
      super(171, 1416);
      setWidth(75);
   }

   @Override
   public void configure(ClientContext context, Layout layout, int index)
   {
      super.configure(context, layout, index);

      setHeaderText(Tags.PORTFOLIO_TIME_VALUE.text());
      // The identifier comes from a Language lookup, not from a tag.
      setIdentifier(Language.get("Portfolio_Time_Value_Tip"));
      setTooltip(layout.isUpperCase() ?
         Tags.PORTFOLIO_TIME_VALUE_TOOLTIP.text().toUpperCase() :
         Tags.PORTFOLIO_TIME_VALUE_TOOLTIP.text());
   }

   @Override
   public void paintCell(PositionEntry entry, boolean alt, Component component)
   {
      if (!GroupRowRules.appliesTo(entry)) return;

      double value = entry.valueOf(this, true);

      // There is no MAX_VALUE check here; the value goes straight to PriceDisplay.DEFAULT with the
      // entry's contract.
      renderLabel(component, alt, entry, PriceDisplay.DEFAULT.format(entry.contract(), value, Integer.MAX_VALUE));
   }

   /** The client the column works in. */
   static ClientContext application()
   {
      return ClientContext.getInstance();
   }

   protected double computeTimeValue(TimeValuePosition position)
   {
      double value = GreekTickerColumn.getOptionTimeValue((OrderRow) position);

      // Restricted contracts and unknown positions give MAX_VALUE ("no value"). Otherwise the
      // position is scaled by the multiplier, e.g. 10 × 100 = 1000.
      return Contract2.isRestricted(position.contract()) ? Double.MAX_VALUE :
         (ExerciseRules.isValid(value)) ? value * position.contract().multiplier() :
            Double.MAX_VALUE;
   }

   @Override
   public Object extractValue(OrderRow row)
   {
      // Starts as the "no value" marker; the later fallbacks run only while StringUtils.isUnset
      // still reports it unset.
      double timeVal = Double.MAX_VALUE;
      int type = row.rowType();

      if (isGroupType(type))
      {
         // Row types 20 and 17 read their own getValue.
         timeVal = getValue(row, false);
      }
      else if (isModelType(type))
      {
         boolean hasChildren = row.node().hasChildren();

         // A childless InvestmentModelRow is summed with its row state applied and then restored.
         if (row instanceof InvestmentModelRow && !hasChildren)
            timeVal = withRowState(row, ((InvestmentModelRow) row).rowState(), () -> sumModelChildren(row));
         else
            timeVal = sumChildren(this, row.node().children());
      }

      if (StringUtils.isUnset(timeVal) && isPartitionRow(row))
      {
         // A null node counts as having children, so such rows go to sumRowTimeValue.
         boolean hasChildren = StringUtils.isNull(row.node()) || row.node().hasChildren();

         if (row instanceof ModelGroupRow && !hasChildren)
            timeVal = withRowState(row, ((ModelGroupRow) row).rowState(), () -> sumGroupChildren(row));
         else
            timeVal = sumRowTimeValue(row);
      }

      // Because of the else-if, an OptionDataRow replaces any earlier result unless the first
      // condition already held.
      if (StringUtils.isUnset(timeVal) && !Contract2.isEligible(row.contract()) && row.contract().isDerived())
         timeVal = getValue(row, false);
      else if (isOptionDataRow(row))
         timeVal = getValue(row, false);

      // Unset or negligible values come out as an empty string.
      String output = formatAmount(timeVal);

      return output;
   }

   @Override
   public double computeValue(PositionEntry position, RowCollection<OrderRow> rows, boolean finalVal)
   {
      // finalVal is not forwarded; the aggregator always gets true.
      return PositionValueColumn.aggregate(this, position, rows, true);
   }

   @Override
   public double getValue(OrderRow row, boolean flag)
   {
      TopView view = row.topView();
      double timeValue = Double.MAX_VALUE;

      // Derived contracts ask the application's timeValueModel; active contract rows read
      // TIME_VALUE from market data under the row's keep-alive preference.
      if (Contract2.resolve(row.contract()).isDerived())
      {
         timeValue = application().services().timeValueModel().timeValue(row.contract(), view, Integer.MAX_VALUE, PriceDisplay.DEFAULT);
      }
      else if (isContractRow(row) && ((ChildOrder) row).isActive(view))
      {
         MarketDataRecord record = row.getMarketContract().getMarketData().getRecord();
         KeepAlivePreference preference = keepAlivePreference((Object) row);
         timeValue = record.value(MarketDataUnit.TIME_VALUE, preference);
      }

      // Only a validity check; the result is timeValue × computeTimeValue(row), e.g. 2 × 1000 =
      // 2000.
      double value = GreekTickerColumn.getOptionTimeValue(row);

      // The row is cast to TimeValuePosition. An unknown position or an unset time value gives
      // 0.0, not the MAX_VALUE marker.
      return ExerciseRules.isValid(value) && !StringUtils.isUnset(timeValue) &&
             !StringUtils.isUnset(computeTimeValue((TimeValuePosition) row)) ?
             timeValue * computeTimeValue((TimeValuePosition) row) :
             0.0;
   }

   @Override
   public boolean isPortfolioColumn()                       { return true; }

   static Object aggregateValue(OrderRow row, ValueProvider provider,
                                        RowValueFunction op)
   {
      // Only model row types replace this marker; other rows pass MAX_VALUE to formatAmount.
      double result = Double.MAX_VALUE;

      // For partitioned accounts the result is formatted text, while stock-only rows return the
      // raw double, so callers get either a String or a Double.
      if (row.getAccountSpec().isPartitioned())  return formatAmount(op.compute(row));
      else if (isStockPosition(row) && !isOptionPosition(row))
      {
         return op.compute(row);
      }
      int type = row.rowType();

      return formatAmount(isModelType(type) ? sumChildren(provider, row.node().children())
             : result);
   }

   private static double sumChildren(ValueProvider provider,
                                           RowCollection<OrderRow> rows)
   {
      boolean hasValues = false;
      double sum = 0;

      // A null or ROOT child ends the loop and discards any sum so far, giving MAX_VALUE. Only set
      // values of children that have children of their own are added. Example: 3 and 4 give 7, but
      // a ROOT after them gives MAX_VALUE.
      for (OrderRow next : rows)
      {
         if (next == null || next == RowNode.ROOT)
         {
            hasValues = false;
            break;
         }

         double value = next.getValue(provider, true);

         if (StringUtils.isSet(value) && next.node().hasChildren())
         {
            sum += value;
            hasValues = true;
         }
      }

      return hasValues ? sum : Double.MAX_VALUE;
   }

   /**
    * Sum all children time values.
    * @param row Input row.
    * @return Children summed times values.
    */
   private double sumRowTimeValue(OrderRow row)
   {
      // Walks the rows after row until the next ModelGroupRow, adding sumChildren for each row
      // that is not excluded and has a node. Example: 5 and -2 give 3. A zero total becomes
      // MAX_VALUE.
      BaseRowTable table = row.table();
      double sum = 0;
      int pos = table.indexOfRow(row);

      if (pos != -1)
      {
         for (int i = pos + 1; i < table.getRowCount(); ++i)
         {
            OrderRow next = table.getRow(i);
            if (next instanceof ModelGroupRow)
               break;
            if (next != null)
            {
               RowNode node = next.node();

               if (!next.isExcluded() && node != null)
               {
                  double value = sumChildren(this, node.children());

                  if (!StringUtils.isUnset(value))
                     sum += value;
               }
            }
         }
      }
      return sum != 0 ? sum : Double.MAX_VALUE;
   }

   static boolean isOptionPosition(OrderRow row)
   {
      int type = row.rowType();

      // Row type 18 or any PositionEntry counts as an option position; type 18 is also a model
      // type.
      return (type == 18) || (row instanceof PositionEntry);
   }

   static boolean isStockPosition(OrderRow row)
   {
      // Only PartitionNode rows qualify, and not summary rows or contract rows whose contract is
      // ineligible.
      if (!(row instanceof PartitionNode)) return false;
      if (isContractRow(row) && !Contract2.isEligible(row.contract())) return false;
      return !row.isSummaryRow();
   }

   static String formatAmount(double val)
   {
      return StringUtils.isSet(val) && !StringUtils.isNegligible(val) ? StringUtils.format(
         val) : "";
   }

   private boolean isGroupType(int type)
   {
      return (type == 20) || (type == 17);
   }

   private static boolean isModelType(int type)
   {
      return (type == 19) || (type == 18) || (type == 22);
   }

   private boolean isPartitionRow(OrderRow row)
   {
      AccountSpec account = row.getAccountSpec();

      // A null or unpartitioned account is never a partition row, and neither is an
      // AccountPartitionHost.
      if (StringUtils.isNull(account)) return false;
      else if (!account.isPartitioned())   return false;

      return !(row instanceof AccountPartitionHost);
   }

   private boolean isOptionDataRow(OrderRow row)
   {
      return row instanceof OptionDataRow;
   }

   private double withRowState(OrderRow row,
                                        PartitionRowState state, java.util.function.DoubleSupplier calculation)
   {
      // The row's table must be a PartitionTableModel for this cast. The state is applied before
      // the calculation and restored after it, so the calculation sees the applied state.
      PartitionTableModel model = (PartitionTableModel) row.table();
      state.apply(model, row);
      double result = calculation.getAsDouble();
      state.restore(model, row);

      return result;
   }

   private double sumGroupChildren(OrderRow row)
   {
      // Group and model sums reuse the same table walk and child sum as the non-state paths.
      return sumRowTimeValue(row);
   }

   private double sumModelChildren(OrderRow row)
   {
      return sumChildren(this, row.node().children());
   }
}
