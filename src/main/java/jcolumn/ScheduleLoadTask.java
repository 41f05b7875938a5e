/*
 * Hands the dividend schedules of a row's contract to a ScheduleRequest, which refreshes the row
 * and shows the tooltip under the mouse again.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import feature.dividends.ScheduleRequester;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

/** Loads the dividend schedule of a contract that is not in the cache yet, for a row. */
class ScheduleLoadTask implements Runnable {
    private final Contract2 contract;
    private final TableRow row;
    private final MouseEvent mouse;

    ScheduleLoadTask(Contract2 contract, TableRow row, MouseEvent mouse) {
        this.contract = contract;
        this.row = row;
        this.mouse = mouse;
    }

    @Override
    public void run() {
        // A contract already in the cache is answered at once on the calling thread; the return
        // keeps the requester from also being asked.
        if (ClientContext.getInstance().getDividendCache().contains(contract)) {
            new ScheduleRequest(row, mouse).accept(ClientContext.getInstance().getDividendCache().getSchedules(contract.getKey()));
            return;
        }
        ScheduleRequester.request(contract, 1, new ScheduleRequest(row, mouse));
    }
}
