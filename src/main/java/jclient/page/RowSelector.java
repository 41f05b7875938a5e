package jclient.page;

import jclient.BlotterComponent;
import jclient.TableRow;

import jtable.basic.TableView;

/**
 * Selects a row of a page and scrolls it into view.
 */
public final class RowSelector {

    private RowSelector() {
    }

    /** Selects the row when the page shows it; false where it does not. */
    public static boolean selectRow(TableRow row, BlotterComponent page) {
        if (row == null || page == null) {
            return false;
        }
        int index = page.indexOfRow(row);
        if (index < 0) {
            return false;
        }
        TableView<?> table = page.getTable();
        int viewIndex = table.convertRowIndexToView(index);
        if (viewIndex < 0) {
            return false;
        }
        table.getSelectionModel().setSelectionInterval(viewIndex, viewIndex);
        table.scrollToRow(viewIndex);
        return true;
    }
}
