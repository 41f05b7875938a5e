package feature.partitions;

/**
 * A combo held in a partition of the portfolio, as the item behind a combo row: the positions of
 * its legs, whose figures it sums.
 */
public class PartitionCombo extends PositionGroup {

    private final String comboKey;

    public PartitionCombo(String comboKey) {
        this.comboKey = comboKey;
    }

    /** The key of the combo the legs are held as. */
    public String getComboKey() {
        return comboKey;
    }

    @Override
    public String toString() {
        return "PartitionCombo[" + comboKey + ", " + getPositions().size() + " legs]";
    }
}
