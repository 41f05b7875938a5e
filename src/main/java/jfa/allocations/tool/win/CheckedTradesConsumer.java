package jfa.allocations.tool.win;

import java.util.Queue;
import java.util.function.Consumer;

import talrenex.DataRow;

/**
 * Takes the trades checked in the recent trades dialog and has the row compute the accounts'
 * shares from them.
 */
class CheckedTradesConsumer implements Consumer<Queue<DataRow>> {

    final RecentTradesAllocationRow row;

    CheckedTradesConsumer(RecentTradesAllocationRow row) {
        this.row = row;
    }

    @Override
    public void accept(Queue<DataRow> checkedRows) {
        row.computeAllocations(checkedRows);
    }
}
