package portfolio;

import jclient.OrderRow;

/**
 * A portfolio page that decides which of its rows the user may edit in place.
 */
public interface PageOwner {

    /** Whether the row's editable cells may be edited. */
    boolean canEditRow(OrderRow row);

    /** The names typed into the page's name cells, by key. */
    NameStore getNameStore();
}
