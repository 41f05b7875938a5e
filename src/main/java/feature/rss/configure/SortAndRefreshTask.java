/*
 * Sorts the rows in place with ContractComparator, appends them in that order to the model of the
 * panel reached through the MouseHandler, and then fires a single whole-table change event.
 */
package feature.rss.configure;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;

import jclient.Contract2;

class SortAndRefreshTask implements Runnable {
    final Contract2[] rows;
    final MouseHandler owner;

    SortAndRefreshTask(MouseHandler owner, Contract2[] rows) {
        this.owner = owner;
        this.rows = rows;
    }

    @Override
    public void run() {
        // The caller's array itself is reordered.
        Arrays.sort(rows, new ContractComparator(this));
        Contract2[] sorted = rows;
        int count = sorted.length;
        for (int index = 0; index < count; index++) {
            Contract2 row = sorted[index];
            (ContractListPanel.getModel(owner.owner)).addRecord(row);
        }

        (ContractListPanel.getModel(owner.owner)).fireTableChanged(new TableModelEvent(ContractListPanel.getModel(owner.owner)));
    }
}
