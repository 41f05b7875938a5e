package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One change of a partition's portfolio after it was loaded: the positions that changed, the
 * positions new to it, the combined rows they touch and the cash balances, with the source they
 * come from. The contracts of the positions are indexed in that order: positions, then added ones.
 */
public class PositionUpdate {
    private final PartitionSource source;
    private final List<Position> positions;
    private final List<Position> addedPositions;
    private final List<PositionRow> positionRows;
    private final List<CashBalance> cashBalances;

    public PositionUpdate(PartitionSource source, List<Position> positions, List<Position> addedPositions,
            List<PositionRow> positionRows, List<CashBalance> cashBalances) {
        this.source = source;
        this.positions = copy(positions);
        this.addedPositions = copy(addedPositions);
        this.positionRows = copy(positionRows);
        this.cashBalances = copy(cashBalances);
    }

    private static <T> List<T> copy(List<T> list) {
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** The partition the update is of. */
    public Model2 getSource() {
        return source == null ? null : source.getModel();
    }

    /** The source that sent the update. */
    public PartitionSource getPartitionSource() {
        return source;
    }

    /** Positions held before that changed. */
    public List<Position> getPositions() {
        return positions;
    }

    /** Positions the partition did not hold before. */
    public List<Position> getAddedPositions() {
        return addedPositions;
    }

    /** The combined rows the changed positions belong to. */
    public List<PositionRow> getPositionRows() {
        return positionRows;
    }

    public List<CashBalance> getCashBalances() {
        return cashBalances;
    }

    /** The contracts of the positions and then the added positions, at their index in that order. */
    public ContractLookup getContracts() {
        ContractLookup lookup = new ContractLookup();
        int index = 0;
        for (Position position : positions) {
            resolve(lookup, index++, position);
        }
        for (Position position : addedPositions) {
            resolve(lookup, index++, position);
        }
        return lookup;
    }

    /** Cash positions without a contract are kept as null, to be looked up by their conid. */
    private static void resolve(ContractLookup lookup, int index, Position position) {
        if (position.getContract() != null || position.getSecType() == jfix.SecType.CASH) {
            lookup.put(index, position.getContract());
        }
    }

    public boolean isEmpty() {
        return positions.isEmpty() && addedPositions.isEmpty() && positionRows.isEmpty() && cashBalances.isEmpty();
    }
}
