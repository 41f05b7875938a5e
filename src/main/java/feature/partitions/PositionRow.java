package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;

import jfix.ContractKey;

import jutils.Quantity;

/**
 * The row a portfolio page shows for one contract of a partition: the positions held in it and the
 * keys of the rows it stands for. A combined row sums the positions of several rows, e.g. the legs
 * of a combo shown in the combo's row.
 */
public class PositionRow {
    private final ContractKey contractKey;
    private final Contract2 rowContract;
    private final List<Position> positions = new ArrayList<>();
    private final Set<String> keys = new LinkedHashSet<>();

    public PositionRow(ContractKey contractKey, Contract2 rowContract, Collection<Position> positions) {
        this.contractKey = contractKey;
        this.rowContract = rowContract;
        if (positions != null) {
            for (Position position : positions) {
                addPosition(position);
            }
        }
        if (rowContract != null && rowContract.getKey() != null) {
            keys.add(rowContract.getKey());
        }
    }

    /** Adds a position to the row; its contract's key becomes one of the row's keys. */
    public final void addPosition(Position position) {
        if (position == null) {
            return;
        }
        positions.add(position);
        Contract2 contract = position.getContract();
        if (contract != null && contract.getKey() != null) {
            keys.add(contract.getKey());
        }
    }

    public ContractKey getContractKey() {
        return contractKey;
    }

    /** The contract the row is shown for. */
    public Contract2 getRowContract() {
        return rowContract;
    }

    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    /** Whether the row stands for the row with the key, itself or as one of its combined rows. */
    public boolean containsKey(String key) {
        return key != null && keys.contains(key);
    }

    /** Whether the row stands for the contract's row, itself or as one of its combined rows. */
    public boolean containsKey(Contract2 contract) {
        return contract != null && containsKey(contract.getKey());
    }

    /** Whether the row sums the positions of more than one contract. */
    public boolean isCombined() {
        return keys.size() > 1;
    }

    /** The quantity of the row under the aggregation: the sum of its positions' quantities. */
    public Quantity getQuantity(ComboPositionAggregation aggregation) {
        Quantity sum = null;
        for (Position position : positions) {
            Quantity quantity = position.getQuantity(aggregation);
            if (Quantity.isPresent(quantity)) {
                sum = sum == null ? quantity : sum.add(quantity);
            }
        }
        return sum == null ? Quantity.ZERO : sum;
    }

    /** Whether any position of the row is held under the aggregation. */
    public boolean hasPosition(ComboPositionAggregation aggregation) {
        for (Position position : positions) {
            if (position.hasPosition(aggregation)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "PositionRow[" + contractKey + ", " + positions.size() + " positions]";
    }
}
