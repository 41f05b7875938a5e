package jalrotor;

/** A column computed for the account shown, whose values may be money amounts of that account. */
public interface AccountScopedColumn {

    /** The column shows amounts of money, in the account's currency. */
    boolean showsMonetaryValue();
}
