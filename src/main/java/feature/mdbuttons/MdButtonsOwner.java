package feature.mdbuttons;

/**
 * A row that owns market data buttons. The buttons ask it whether they may act (a read-only
 * owner shows them disabled) and which page it is on, so that requests are made for that page.
 */
public interface MdButtonsOwner {

    /**
     * Tells whether the owner's buttons must not act, for example because its account is not
     * valid or market data buttons are not allowed for it.
     *
     * @return true when the buttons are read-only
     */
    boolean isReadOnly();

    /**
     * Returns the id of the page the owner is on.
     *
     * @return the page id
     */
    int getPageNumber();
}
