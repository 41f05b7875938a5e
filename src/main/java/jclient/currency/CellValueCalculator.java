package jclient.currency;

import java.math.BigDecimal;
import java.util.Objects;

import app.portfolio.ExerciseRules;

import jclient.ClientContext;
import jclient.Contract2;

import talnozo.Fraction;

import jutils.StringUtils;

/**
 * The values of a position the position edit dialog works on: its size, average price, currency
 * and whether it is held in a paper account. Two are equal when all four are.
 */
final class CellValueCalculator {

    private final Fraction position;
    private final double averagePrice;
    private final String currency;
    private final boolean virtual;

    CellValueCalculator(Fraction position, double averagePrice, String currency, boolean virtual) {
        this.position = position != null ? position : Fraction.UNSET;
        this.averagePrice = averagePrice;
        this.currency = currency != null ? currency : "";
        this.virtual = virtual;
    }

    Fraction getPosition() {
        return position;
    }

    double getAveragePrice() {
        return averagePrice;
    }

    String getCurrency() {
        return currency;
    }

    boolean isVirtual() {
        return virtual;
    }

    /** The size as the position field shows it; empty while the size is unset. */
    String getPositionText() {
        return position.isValid() ? plain(position.toDouble()) : "";
    }

    /** The average price as the price field shows it; empty while it is not known. */
    String getAveragePriceText() {
        return StringUtils.isValid(averagePrice) ? plain(averagePrice) : "";
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Writes these values over the previous ones of the contract's position in the selected
     * account: the size, and the average price times the contract's multiplier as the average
     * cost. The portfolio then tells its listeners of the changed position.
     */
    void applyChange(Contract2 contract, CellValueCalculator previous) {
        ExerciseRules record = contract.getPortfolio().getExerciseRules();
        ClientContext session = ClientContext.instance();
        double multiplier = session == null ? 1.0 : session.services().multipliers().getMultiplier(contract);
        StringUtils.log("position of " + contract.getSymbol() + " changed from [" + previous + "] to [" + this + "]");
        record.setQuantity(position.toDouble());
        record.setAverageCost(StringUtils.isValid(averagePrice) ? averagePrice * multiplier : Double.MAX_VALUE);
        if (session != null) {
            session.portfolioFeed().update(record);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CellValueCalculator)) {
            return false;
        }
        CellValueCalculator other = (CellValueCalculator) o;
        return Double.compare(position.toDouble(), other.position.toDouble()) == 0
                && Double.compare(averagePrice, other.averagePrice) == 0
                && currency.equals(other.currency)
                && virtual == other.virtual;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position.toDouble(), averagePrice, currency, virtual);
    }

    @Override
    public String toString() {
        return getPositionText() + " @ " + getAveragePriceText() + " " + currency + (virtual ? " (paper)" : "");
    }
}
