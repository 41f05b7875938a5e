package talrenex.ui;

import jsecdef.Secdef;

import talrenex.DataRow;

/**
 * The contract of a report row seen as a security definition: its contract id, symbol and
 * exchange as the report gives them.
 */
public class ContractInfoView implements Secdef {

    private final DataRow row;

    public ContractInfoView(DataRow row) {
        this.row = row;
    }

    @Override
    public int getConid() {
        return row.getConid();
    }

    @Override
    public String getSymbol() {
        return row.getSymbol();
    }

    @Override
    public String getExchange() {
        return row.getExchange();
    }

    @Override
    public String toString() {
        return getSymbol() + "@" + getExchange();
    }
}
