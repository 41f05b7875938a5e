package portfolio.view;

/**
 * An item a portfolio view lists; it belongs to the primary view or to the secondary one.
 */
public interface ViewItem {

    /** Whether the item belongs to the secondary view. */
    boolean isSecondary();
}
