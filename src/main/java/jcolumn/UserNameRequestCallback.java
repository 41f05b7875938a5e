package jcolumn;

import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Order;
import jclient.UserNameService;

import jtable.basic.CellContext;

import jutils.StringUtils;

/**
 * Hears the server's answer about the user name typed in a user name cell: a name the server
 * knows is remembered in the user name history and the order's account data is asked for again;
 * the row is then shown anew.
 */
final class UserNameRequestCallback implements Consumer<UserNameService.Reply> {

    private final UserNameColumn column;
    private final Order order;
    private final CellContext cellContext;
    private final Object row;

    UserNameRequestCallback(UserNameColumn column, Order order, CellContext cellContext, Object row) {
        this.column = column;
        this.order = order;
        this.cellContext = cellContext;
        this.row = row;
    }

    @Override
    public void accept(UserNameService.Reply reply) {
        StringUtils.invokeLater(() -> onReply(reply));
    }

    private void onReply(UserNameService.Reply reply) {
        if (reply == null || !reply.isFound()) {
            return;
        }
        ClientContext context = ClientContext.getInstance();
        context.getPreferences().getUserNameHistory().add(reply.getUserName());
        UserNameColumn.requestAccount(column, order);
        context.getAccounts().refresh(order);
        if (cellContext != null) {
            cellContext.repaint();
        }
    }

    /** The row the name was typed in. */
    Object getRow() {
        return row;
    }
}
