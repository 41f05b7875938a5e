package trader.order.confirm;

/**
 * One line of the algo commission confirmation of a batch: the commission group, the value the
 * algo reported for it and how many of its presets conflict.
 */
public class AlgoConfirmItem {
    private final String key;
    private final String value;
    private final int presetConflicts;

    public AlgoConfirmItem(String key, String value, int presetConflicts) {
        this.key = key;
        this.value = value;
        this.presetConflicts = presetConflicts;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPresetConflicts() {
        return presetConflicts;
    }

    @Override
    public String toString() {
        return presetConflicts > 0 ? key + ": " + value + " (" + presetConflicts + ")" : key + ": " + value;
    }
}
