package trader.cm;

/** A listener of a table model on the account data it shows. */
public interface ModelListener extends Listener {
}
