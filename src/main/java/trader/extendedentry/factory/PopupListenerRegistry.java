package trader.extendedentry.factory;

/**
 * A popup factory that keeps, per table, the window listeners told when its popups open and
 * close; it overrides one hook of each line of ExtendedEntryFactory.
 */
public interface PopupListenerRegistry extends ExtendedEntryFactory {
}
