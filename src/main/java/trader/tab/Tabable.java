package trader.tab;

/**
 * Marks a view that can be shown as a tab of a tabbed window; the tab kinds that extend it name
 * what they offer.
 */
public interface Tabable {
}
