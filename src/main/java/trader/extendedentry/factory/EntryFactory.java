package trader.extendedentry.factory;

/**
 * A maker of the extended entry popups of order rows. Column filters look at the kind of factory
 * a popup comes from to decide which columns it offers.
 */
public interface EntryFactory {
}
