package jalrotor;

/**
 * Which accounts a page's orders and positions are taken from. DEFAULT follows the account
 * selection of the window the page is in.
 */
public enum AccountScope {
    /** The accounts selected in the page's window. */
    DEFAULT
}
