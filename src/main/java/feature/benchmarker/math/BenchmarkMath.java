package feature.benchmarker.math;

import feature.benchmarker.snapshot.PriceSnapshotEntry;
import feature.benchmarker.snapshot.PriceSnapshotRegistry;
import feature.combo.position.ComboPositionAggregation;

import jalrotor.CurrencyConverter;

import java.util.Collection;

import jclient.Contract2;
import jclient.Record;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.PortfolioPosition;

/**
 * The figures of one position in a benchmark calculation: its market value and P&L from the prices
 * of the task's snapshot, and its weight and contribution within the result. A figure that cannot
 * be computed is Double.MAX_VALUE.
 */
final class BenchmarkMath {

    private BenchmarkMath() {
    }

    /** The P&L since the reference price: (mark - reference) x size x multiplier. */
    static double pnl(EdtTask task, PortfolioPosition position) {
        PriceSnapshotEntry prices = pricesOf(task, position);
        if (prices == null) {
            return Double.MAX_VALUE;
        }
        double mark = prices.getMarkPrice(Record.PriceUsage.PROFIT);
        double reference = prices.getReferencePrice(Record.PriceUsage.PROFIT);
        double size = sizeOf(position);
        if (!StringUtils.isValid(mark) || !StringUtils.isValid(reference) || !StringUtils.isValid(size)) {
            return Double.MAX_VALUE;
        }
        return (mark - reference) * size * multiplierOf(position);
    }

    /** The market value at the mark price: mark x size x multiplier. */
    static double marketValue(EdtTask task, PortfolioPosition position) {
        PriceSnapshotEntry prices = pricesOf(task, position);
        if (prices == null) {
            return Double.MAX_VALUE;
        }
        double mark = prices.getMarkPrice(Record.PriceUsage.VALUE_POSITION);
        double size = sizeOf(position);
        if (!StringUtils.isValid(mark) || !StringUtils.isValid(size)) {
            return Double.MAX_VALUE;
        }
        return mark * size * multiplierOf(position);
    }

    /** The share of the position in the total market value of the result's positions. */
    static double weight(CalculatorResult result, PortfolioPosition position) {
        if (result == null || result.getTask() == null) {
            return Double.MAX_VALUE;
        }
        double value = marketValue(result.getTask(), position);
        double total = result.getTotalMarketValue();
        if (!StringUtils.isValid(value) || !StringUtils.isValid(total) || total == 0.0) {
            return Double.MAX_VALUE;
        }
        return value / total;
    }

    /** The position's P&L as a share of the total net liquidation value. */
    static double contribution(CalculatorResult result, PortfolioPosition position) {
        if (result == null || result.getTask() == null) {
            return Double.MAX_VALUE;
        }
        double pnl = pnl(result.getTask(), position);
        double nav = result.getNav();
        if (!StringUtils.isValid(pnl) || !StringUtils.isValid(nav) || nav == 0.0) {
            return Double.MAX_VALUE;
        }
        return pnl / nav;
    }

    /** The amount in the base currency; the amount as it is when no rate converts it. */
    static double toBase(double value, String currency) {
        double base = CurrencyConverter.INSTANCE.toBaseCurrency(value, currency);
        return StringUtils.isValid(base) ? base : value;
    }

    /** numerator / denominator; Double.MAX_VALUE when either is not valid or the denominator is 0. */
    static double ratio(double numerator, double denominator) {
        if (!StringUtils.isValid(numerator) || !StringUtils.isValid(denominator) || denominator == 0.0) {
            return Double.MAX_VALUE;
        }
        return numerator / denominator;
    }

    /** The summed contributions of the positions in the result; Double.MAX_VALUE when none of them has one. */
    static double groupContribution(CalculatorResult result, Collection<PortfolioPosition> positions) {
        double sum = Double.MAX_VALUE;
        for (PortfolioPosition position : positions) {
            double value = contribution(result, position);
            if (StringUtils.isValid(value)) {
                sum = StringUtils.isValid(sum) ? sum + value : value;
            }
        }
        return sum;
    }

    /** The prices the task's snapshot holds for the position's contract; null when there are none. */
    private static PriceSnapshotEntry pricesOf(EdtTask task, PortfolioPosition position) {
        if (task == null || position == null) {
            return null;
        }
        PriceSnapshotRegistry snapshot = task.getSnapshot();
        Contract2 contract = position.getContract();
        if (snapshot == null || contract == null) {
            return null;
        }
        PriceSnapshotEntry prices = snapshot.getSnapshot(contract);
        return prices != null ? prices : snapshot.findByConId(contract.getConid());
    }

    /** The signed size of the position; Double.MAX_VALUE when it is not known. */
    private static double sizeOf(PortfolioPosition position) {
        Quantity size = position.getPosition(ComboPositionAggregation.NONE);
        return Quantity.isValid(size) ? size.doubleValue() : Double.MAX_VALUE;
    }

    /** The contract multiplier; 1 when the contract has none. */
    private static double multiplierOf(PortfolioPosition position) {
        double multiplier = position.getContract().getMultiplier();
        return StringUtils.isValid(multiplier) && multiplier > 0.0 ? multiplier : 1.0;
    }
}
