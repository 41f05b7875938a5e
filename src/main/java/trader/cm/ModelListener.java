package trader.cm;

/** A listener of a table model on the account data it shows. */
public interface ModelListener extends Listener {

    /** Brings the model up to date now, as a change of the data would. */
    default void refresh() {
        onChanged();
    }
}
