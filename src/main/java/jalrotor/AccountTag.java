package jalrotor;

/** A row of an account values page: the account value key it shows and the label it is shown with. */
public final class AccountTag {

    private final String key;
    private final String label;

    public AccountTag(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /** The account value key, as the account updates name it. */
    public String getKey() {
        return key;
    }

    /** The text of the row's first cell. */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return key;
    }
}
