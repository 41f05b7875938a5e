/*
 * Produces a numeric sort value for each order row from the quantity of the contract that the
 * AccountResolver finds for it. Rebalance rows read their target quantity from the client's
 * rebalance model. Position rows read their position and scale it when the display price format is
 * scaled. Other rows keep Double.MAX_VALUE. In release mode, when absolute sorting is on, a valid
 * value is replaced by its magnitude.
 */
package jcolumn;

import feature.market.PriceFormat;
import feature.market.ScaledPriceFormat;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.model.AccountResolver;
import jfix.ColumnFilter;
import jtable.row.PositionCalculator;
import jutils.Quantity;
import jutils.StringUtils;
import trader.rebalance.portfolio.PortfolioRebalanceRow;

public class ComparatorAdapter extends jcolumn.sort.AbsoluteComparator {

  private final AccountResolver model;

  public ComparatorAdapter(final AccountResolver model) {
    this.model = model;
  }

  @Override
  protected boolean isAbsoluteSupported() {
    return true;
  }

  @Override
  public double getSortValue(final OrderRow orderRow) {
    // Double.MAX_VALUE is the default for rows with no usable value, so they gather at one end of
    // the sort.
    double dblValue = Double.MAX_VALUE;
    final Contract2 contract = model.resolveContract(orderRow);
    final boolean b = Column.isReleaseMode();

    if (b && Contract2.isNull(contract)) {
      return dblValue;
    }

    boolean condition;
    // rebalance rows take their value from the rebalance model instead of the position
    boolean fromRebalance = false;
    if (contract.getColumnFilter() == ColumnFilter.REBALANCE) {
      condition = orderRow instanceof PortfolioRebalanceRow;
      if (b) {
        if (condition) {
          dblValue = ClientContext.getInstance().getRebalanceModel().getTargetQuantity(contract);
          fromRebalance = true;
          // Once the target quantity is read, condition switches to meaning whether to take the
          // absolute value, and fromRebalance makes the position step below be skipped.
          condition = isAbsolute();
        } else {
          condition = orderRow.isPositionRow();
        }
      }
    } else {
      condition = orderRow.isPositionRow();
    }

    if (b && !fromRebalance) {
      if (condition) {
        final Quantity quantity = PositionCalculator.getPosition(orderRow, model);
        // An invalid position falls back to Double.MAX_VALUE, the same value used for rows with no
        // contract.
        dblValue = Quantity.isValid(quantity) ? quantity.doubleValue() : Double.MAX_VALUE;

        final PriceFormat priceFormat = contract.getMarketData().getDisplayPriceFormat();
        if (priceFormat.getMode().isScaled()) {
          dblValue = ((ScaledPriceFormat) priceFormat).scale(dblValue);
        }
      }
      // From here on condition means absolute mode, whether or not a position was read.
      condition = isAbsolute();
    }

    if (b) {
      if (!condition) {
        return dblValue;
      }
      // Only values that pass StringUtils.isValid are made absolute; for example, a position of
      // -300 becomes 300 in absolute mode.
      condition = StringUtils.isValid(dblValue);
    }

    if (condition) {
      dblValue = Math.abs(dblValue);
    }

    return dblValue;
  }
}
