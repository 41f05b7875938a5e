package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;
import jclient.OrderRow;

/**
 * The menu item of a contract cell: runs the session's contract action for the row's contract.
 */
public class ContractMenuAction implements ActionListener {

    private final Column column;
    private final OrderRow row;

    public ContractMenuAction(Column column, OrderRow row) {
        this.column = column;
        this.row = row;
    }

    public Column getColumn() {
        return column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (row != null && row.getContract() != null) {
            ClientContext.getInstance().getActionManager().getContractAction().perform(row.getContract());
        }
    }
}
