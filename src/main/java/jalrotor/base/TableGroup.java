/*
 * Links several AccountPage tables so they can size columns to each other and refresh together.
 * register adds a page once and points it back at this group. The two max methods scan the other
 * registered pages for the largest content width or current width of one column, skipping pages
 * that lack it. refreshOthers and refreshAll ask the registered pages to refresh.
 */
package jalrotor.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableGroup {

    private List tables = new ArrayList();

    public TableGroup() {
    }

    public void register(AccountPage table) {
        boolean bypass = AccountPage.bypassMode();
        // In normal mode a page already registered is not added again, but setTableGroup is still
        // skipped for it.
        boolean contains = tables.contains(table);
        if (!bypass) {
            if (contains)
                return;

            tables.add(table);
        }

        table.setTableGroup(this);
    }

    /**
     * Returns the widest content of the given column across the other pages, or 0 if none has that
     * column. Outside normal mode only the first page is read and the larger of column and its
     * column count is returned.
     */
    public int maxColumnCount(AccountPage otherThan, int column) {
        boolean normal = AccountPage.normalMode();
        int max = 0;

        for (AccountPage currTable : (List<AccountPage>) tables) {
            if (currTable == otherThan && normal)
                continue;

            int acntColCount = currTable.getColumnCount();
            if (normal) {
                if (column < acntColCount)
                    max = Math.max(max, currTable.getColumnContentWidth(column));
            } else {
                max = Math.max(column, acntColCount);
            }

            if (!normal)
                break;
        }

        return max;
    }

    /**
     * Same scan as maxColumnCount but using current column widths: with widths 80 and 120 for
     * column 2 and otherThan the 120-wide page, the result is 80.
     */
    public int maxColumnWidth(AccountPage otherThan, int column) {
        int max = 0;
        boolean normal = AccountPage.normalMode();

        for (AccountPage currTable : (List<AccountPage>) tables) {
            if (currTable == otherThan && normal)
                continue;

            int acntColCount = currTable.getColumnCount();
            if (normal) {
                if (column < acntColCount)
                    max = Math.max(max, currTable.getColumnModel().getColumn(column).getWidth());
            } else {
                max = Math.max(column, acntColCount);
            }

            if (!normal)
                break;
        }

        return max;
    }

    public void refreshOthers(AccountPage otherThan) {
        boolean normal = AccountPage.normalMode();
        Iterator tableIter = tables.iterator();

        while (tableIter.hasNext()) {
            AccountPage currTable = (AccountPage) tableIter.next();

            if (normal && currTable == otherThan)
                continue;

            // Pages refresh in registration order; outside normal mode only the first page, even
            // when it is otherThan, is refreshed.
            currTable.refresh(true);

            if (!normal)
                break;
        }
    }

    public void refreshAll() {
        // Null matches no registered page, so every page is refreshed.
        refreshOthers((AccountPage) null);
    }
}
