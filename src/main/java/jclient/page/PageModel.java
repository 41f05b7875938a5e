package jclient.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.TableRow;

/**
 * The rows of a page in the order the page shows them. The model follows the list it is made
 * with, so a row that moves in the page moves here too.
 */
public class PageModel {
    private final List<TableRow> rows;

    /** A model over the page's row list; the list is read, not copied. */
    public PageModel(List<TableRow> rows) {
        this.rows = rows == null ? new CopyOnWriteArrayList<>() : rows;
    }

    /** The position of the row in the page, or -1 when the page does not show it. */
    public int indexOf(TableRow row) {
        return row == null ? -1 : rows.indexOf(row);
    }
}
