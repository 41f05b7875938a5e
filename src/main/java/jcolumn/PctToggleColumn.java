/*
 * Shows an order's percent limit value, read through PercentQtyToggle, converted to a Fraction and
 * formatted by the row contract's price format. Outside debug mode, a missing value or one whose
 * percent is invalid gives null, which getDisplayText shows as an empty string.
 */
package jcolumn;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;
import jutils.StringUtils;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;

final class PctToggleColumn extends RateColumnBase {
    PctToggleColumn(String label) {
        super(label);
    }

    @Override
    String getDisplayText(Contract2 contract, Order order, OrderRow orderRow) {
        Fraction pctLimitValue = getValue(contract, order);

        return pctLimitValue == null ? "" : orderRow.getContract().getMarketData().getPriceFormat().format(contract, pctLimitValue);
    }

    @Override
    Fraction getValue(Contract2 contract, Order order) {
        PercentSharesQuantity pctLimitValue = PercentQtyToggle.getPctLimitValue(order, false);
        final boolean b = Column.isDebugMode();
        if (!b) {
            if (pctLimitValue == null) {
                return null;
            }
            if (!StringUtils.isValid(pctLimitValue.getPercent())) {
                return null;
            }
        }
        return pctLimitValue.toFraction();
    }
}
