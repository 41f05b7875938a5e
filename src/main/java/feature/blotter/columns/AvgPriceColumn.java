/*
 * Computes the average-price cell for order and trade blotter rows as a numeric sort key paired
 * with display text, and a fill-weighted average for the summary row. getSorter treats
 * trade-at-settlement contracts on their own, showing the settlement average price through a NAV
 * or plain price formatter. Other orders get their average price scaled by the row contract's
 * price multiplier and formatted by the blotter formatter fetched from the context's data holders.
 * getSummary reuses getSorter for each row, so the summary averages the same scaled values the
 * cells show.
 */
package feature.blotter.columns;

import feature.blotter.export.ExportableColumn;
import feature.configure.data_holders.avgprice.AveragePriceFormaterMgr;
import feature.configure.data_holders.avgprice.AveragePriceFormaterMgr$TYPE;
import feature.tradeatsettlement.NavPriceFormatter;

import java.awt.event.MouseEvent;
import java.util.List;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.Layout;

import jtable.basic.CellContext;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class AvgPriceColumn extends BlotterSortableColumn<Double> implements SummaryModel, ExportableColumn {

   private static final Logger LOGGER = LogManager.getLogger(AvgPriceColumn.class);

   public AvgPriceColumn() {
      // Column id 3289, listed in both the orders and the trades layouts.
      super(3289, new ColumnSpec[]{ColumnType.ORDERS, ColumnType.TRADES});
      this.setTooltip(Tags.AVG_PRICE_TOOLTIP);
   }

   @Override
   public void initialize(ClientContext context, Layout layout, int columnID) {
      // Registers under 3289, the same id as the constructor, whatever columnID is passed.
      super.initialize(context, layout, 3289);
      this.setDescription(Tags.AVG_PRICE_DESCRIPTION.getText());
   }

   @Override
   public PromoAction<Double> getSorter(OrderRow row) {
      Order order = this.resolveData(row);
      Contract2 contract = order.getContract();
      if (contract != null && contract.isTradeAtSettlement()) {
         // trade-at-settlement contracts show their own average price
         double settlementPrice = order.getSettlementAvgPrice();
         String display;
         // An invalid settlement price still becomes the sort key; only the display falls back to
         // the not-available text.
         if (!StringUtils.isValid(settlementPrice)) {
            display = Tags.NOT_AVAILABLE.getText();
         } else if (contract.usesNavFormat()) {
            display = NavPriceFormatter.INSTANCE.format(settlementPrice, contract.getPriceFormatter());
         } else {
            display = contract.getPriceFormatter().format(settlementPrice);
         }
         return new PromoAction<Double>(Double.valueOf(settlementPrice), display);
      }

      // Double.MAX_VALUE marks an order with no average price; such rows get that sort key and
      // null display text.
      double invAvePrice = Order.hasNoAvgPrice(order) ? Double.MAX_VALUE : order.getAvgPrice();
      if (invAvePrice == Double.MAX_VALUE) {
         return new PromoAction<Double>(Double.valueOf(Double.MAX_VALUE), null);
      } else {
         try {
            AveragePriceFormaterMgr formatterMgr = (AveragePriceFormaterMgr)this.getContext().getDataHolders().get("AveragePriceFormaterMgr");
            // The multiplier comes from the row's contract, not the order's; for example, an
            // average of 1.25 with multiplier 100 is sorted and shown as 125.0.
            invAvePrice *= row.getContract().getPriceFormatter().getMultiplier();
            String display = formatterMgr.getFormat(AveragePriceFormaterMgr$TYPE.BLOTTER).format(invAvePrice);
            return new PromoAction<Double>(Double.valueOf(invAvePrice), display);
         } catch (Exception e) {
            LOGGER.catching(e);
            return new PromoAction<Double>(Double.valueOf(Double.MAX_VALUE), null);
         }
      }
   }

   @Override
   public String getTooltip(CellContext context, Object data, MouseEvent ev) {
      return super.getTooltip(context, data, ev);
   }

   @Override
   public String getSummary(List<OrderRow> orders) {
      Quantity total = Quantity.ZERO;
      Quantity weights = Quantity.ZERO;

      for (OrderRow order : orders) {
         // Values come from getSorter, so they are already scaled, or are the settlement price for
         // trade-at-settlement rows.
         double avPrice = this.getSorter(order).getValue().doubleValue();
         // Rows failing isValidNonZero, zero included, add nothing to either sum.
         if (StringUtils.isValidNonZero(avPrice)) {
            Quantity qty = order.getOrder().getFilledSize(true).toQuantity();
            // Weighted by filled size: fills of 100 at 10 and 300 at 20 give 7000 / 400 = 17.5.
            total = total.plus(qty.times(avPrice));
            weights = weights.plus(qty);
         }
      }

      try {
         AveragePriceFormaterMgr formatterMgr = (AveragePriceFormaterMgr)this.getContext().getDataHolders().get("AveragePriceFormaterMgr");
         // With no valid rows the weight stays zero and "n/a" is returned instead of dividing.
         return Quantity.isNonZero(weights) ? formatterMgr.getFormat(AveragePriceFormaterMgr$TYPE.BLOTTER).format(total.dividedBy(weights).toDouble()) : "n/a";
      } catch (Exception e) {
         return "n/a";
      }
   }
}
