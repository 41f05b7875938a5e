package feature.market;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jclient.Contract2;

import jutils.Quantity;

/** A contract whose sizes have decimals (crypto currencies, currency pairs, fractional shares). */
public class DecimalContract extends MarketContract {

    /** Decimals a size is written with at most. */
    private static final int MAX_DECIMALS = 8;

    public DecimalContract(Contract2 contract) {
        super(contract);
    }

    @Override
    public SizeFormat getSizeFormat() {
        return SizeFormat.DECIMAL;
    }

    /** A count (e.g. of shares located) as whole units; empty for none. */
    public String formatCount(int count) {
        return count == Integer.MAX_VALUE ? "" : jalrotor.AccountNames.formatWhole(count);
    }

    /** The amount with its decimals, trailing zeros dropped; empty for no amount. */
    public String formatAmount(Quantity amount) {
        if (amount == null || !Quantity.hasValue(amount)) {
            return "";
        }
        BigDecimal value = BigDecimal.valueOf(amount.doubleValue()).setScale(MAX_DECIMALS, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
