/*
 * Opens the account's link URL through the web-browser service when the table header is clicked.
 * With the state flags null, it reacts only to clicks in the column renderCell recorded as the CFD
 * link, and only when the account has a non-empty link URL. With flags set, it ignores clicks in
 * column 0. Any exception from the lookup or the open is logged through the table's logger instead
 * of propagating.
 */
package jalrotor.trading;

import jalrotor.base.AccountPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.action.WebBrowserAction;

import jutils.StringUtils;

// Listen for the link to open associated page
class LinkOpenListener extends MouseAdapter {
    final AvailableFundsTable table;

    LinkOpenListener(AvailableFundsTable table) {
        super();
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String[] stateFlags = AvailableFundsTable.getStateFlags();
        int col = table.columnAtPoint(e.getPoint());

        if (stateFlags == null) {
            if (col != AvailableFundsTable.getExcessColumn(table)
                    || !StringUtils.isNotEmpty(AccountPage.getClient().getAccountInfo().getLinkUrl())) {
                return;
            }
        } else if (col == 0) {
            return;
        }

        try {
            // Looked up by name on each click and cast; a missing service or one of another type
            // ends in the catch below.
            WebBrowserAction action = (WebBrowserAction) ClientContext.getInstance().getServices()
                    .lookup("WebBrowserMgr");

            action.open(AccountPage.getClient().getAccountInfo().getLinkUrl());
        } catch (Exception ex) {
            AvailableFundsTable.getLogger(table).error("Exception while opening link: ", ex);
        }
    }
}
