package talrenex.calc;

import jutils.StringUtils;

import talrenex.DataRow;

/**
 * The net money amount of a data row: what the server reported, or else the cash the trade moved
 * (size times price and price factor; buys pay, sells receive). Cash activities give their amount.
 */
public final class NetCalc {

    private NetCalc() {
    }

    /** The net amount of the row; Double.MAX_VALUE when it cannot be told. */
    public static double netAmount(DataRow row) {
        if (row == null)
            return Double.MAX_VALUE;
        if (row.getCashActivity() != null)
            return row.getCashActivity().getAmount();
        if (StringUtils.isValid(row.getNetValue()))
            return row.getNetValue();
        double price = row.getPrice();
        if (!StringUtils.isValid(price) || row.getSize() == null || !row.getSize().isValid())
            return Double.MAX_VALUE;
        double factor = StringUtils.isValid(row.getPriceFactor()) ? row.getPriceFactor() : 1;
        double amount = row.getSize().doubleValue() * price * factor;
        boolean buy = row.getSide() == '1' || row.getSide() == '3';
        return buy ? -amount : amount;
    }
}
