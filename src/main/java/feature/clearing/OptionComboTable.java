package feature.clearing;

/**
 * A clearing item for an account model: the account's allocation goes to the named model of the
 * account rather than to the account itself.
 */
public class OptionComboTable extends ClearingItem {
    private final String modelName;

    public OptionComboTable(String key, String modelName, boolean dedicated, boolean forClearing) {
        super(key, dedicated, forClearing);
        this.modelName = modelName;
    }

    /** The model of the account the item allocates to. */
    public String getModelName() {
        return modelName;
    }
}
