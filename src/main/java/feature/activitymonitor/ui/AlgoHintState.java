package feature.activitymonitor.ui;

import java.util.Objects;

import jalrotor.def.AccountSpec;

/**
 * The part of the portfolio a performance view is showing: the kind of the choice and the account
 * spec it stands for (a model's spec for a model, the account's spec for an account).
 */
public final class AlgoHintState {

    /** Nothing chosen. */
    public static final AlgoHintState NONE =
            new AlgoHintState(PerformancePartitionSelectionEntry$PPSEntryType.NONE, AccountSpec.NONE);

    /** The whole portfolio, before anything is chosen. */
    public static final AlgoHintState DEFAULT =
            new AlgoHintState(PerformancePartitionSelectionEntry$PPSEntryType.DEFAULT, AccountSpec.DEFAULT);

    private final PerformancePartitionSelectionEntry$PPSEntryType type;
    private final AccountSpec value;

    public AlgoHintState(PerformancePartitionSelectionEntry$PPSEntryType type, AccountSpec value) {
        this.type = type;
        this.value = value == null ? AccountSpec.NONE : value;
    }

    public PerformancePartitionSelectionEntry$PPSEntryType getType() {
        return type;
    }

    public AccountSpec getValue() {
        return value;
    }

    /** The account spec the performance data is loaded for. */
    public AccountSpec getAccountSpec() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AlgoHintState)) {
            return false;
        }
        AlgoHintState that = (AlgoHintState) other;
        return type == that.type && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
