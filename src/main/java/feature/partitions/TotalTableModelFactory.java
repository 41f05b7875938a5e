package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An update of one portfolio partition from the feed: the positions that changed, the partition's
 * own ones and those it holds through other partitions.
 */
public class TotalTableModelFactory implements PortfolioUpdate {
    private final Model2 model;
    private final List<Position> positions;
    private final List<Position> otherPositions;
    private final List<CashBalance> cashBalances = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.Map<String, Double> summary = new java.util.concurrent.ConcurrentHashMap<>();

    public TotalTableModelFactory(Model2 model, List<Position> positions, List<Position> otherPositions) {
        this.model = model;
        this.positions = positions == null ? Collections.emptyList() : new ArrayList<>(positions);
        this.otherPositions = otherPositions == null ? Collections.emptyList() : new ArrayList<>(otherPositions);
    }

    /** The partition the update is for. */
    public Model2 getModel() {
        return model;
    }

    /** The changed positions of the partition itself. */
    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    /** The changed positions the partition holds through other partitions. */
    public List<Position> getOtherPositions() {
        return Collections.unmodifiableList(otherPositions);
    }

    /** The changed combination positions among the partition's own. */
    @Override
    public List<PortfolioPosition> getPortfolioPositions() {
        List<PortfolioPosition> result = new ArrayList<>();
        for (Position p : positions) {
            if (p instanceof PortfolioPosition) {
                result.add((PortfolioPosition) p);
            }
        }
        return result;
    }

    /** The changed combination positions among the partition's own, as combos known by their legs. */
    public List<ComboPosition> getComboPositions() {
        List<ComboPosition> result = new ArrayList<>();
        for (PortfolioPosition position : getPortfolioPositions()) {
            result.add(new ComboPosition(position));
        }
        return result;
    }

    /** The changed positions kept by security key. */
    public List<SecurityPosition> getSecurityPositions() {
        List<SecurityPosition> result = new ArrayList<>();
        for (Position p : positions) {
            if (p instanceof SecurityPosition) {
                result.add((SecurityPosition) p);
            }
        }
        return result;
    }

    /** Adds a changed cash balance to the update. */
    public void addCashBalance(CashBalance balance) {
        if (balance != null) {
            cashBalances.add(balance);
        }
    }

    @Override
    public List<CashBalance> getCashBalances() {
        return Collections.unmodifiableList(cashBalances);
    }

    @Override
    public CashBalance getCashBalance(String currency) {
        for (CashBalance balance : cashBalances) {
            if (currency != null && (currency.equals(balance.getCurrency()) || CashBalance.BASE.equals(currency) && balance.isBase())) {
                return balance;
            }
        }
        return null;
    }

    /** The holdings of the update: its cash balances. */
    public List<talrenex.Holding> getHoldings() {
        return new ArrayList<>(cashBalances);
    }

    /** Sets a summary value of the partition, e.g. its net liquidation. */
    public void putSummaryValue(String key, double value) {
        summary.put(key, value);
    }

    public java.util.Map<String, Double> getSummary() {
        return Collections.unmodifiableMap(summary);
    }

    @Override
    public boolean isSummaryEmpty() {
        return summary.isEmpty();
    }

    /** An update without any position changes nothing. */
    public boolean isEmpty() {
        return positions.isEmpty() && otherPositions.isEmpty();
    }
}
