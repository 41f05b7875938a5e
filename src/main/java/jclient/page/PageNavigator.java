package jclient.page;

import javax.swing.SwingUtilities;

import jclient.TableRow;

import jtable.row.BaseRowTable;

import trader.common.page.PageUpdate;

/** Keeps a page's table in step with its rows: refreshes it and shows the rows added to it. */
public class PageNavigator {

    private final BaseRowTable page;
    private volatile TableRow lastAdded;

    public PageNavigator(BaseRowTable page) {
        this.page = page;
    }

    /** REFRESH redraws every row of the page in place, keeping the selection and scroll position. */
    public void update(PageUpdate update) {
        if (update == PageUpdate.REFRESH) {
            onEdt(page::refreshAllRows);
        }
    }

    /** Tells the table a row was added, so it is drawn at its index. */
    public void rowAdded(TableRow row) {
        lastAdded = row;
        onEdt(() -> {
            int index = page.indexOfRow(row);
            if (index >= 0) {
                page.fireTableRowsInserted(index, index);
            }
        });
    }

    /** The row added last; null before any was. */
    public TableRow getLastAdded() {
        return lastAdded;
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
