package trader.option.gui;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.SharedTickerColumn;

/**
 * The plain description column of the option tables: the strike of each row's option, without
 * the contract colouring the other ticker columns apply.
 */
public abstract class SimpleDescriptionColumn extends SharedTickerColumn {

    /** A description column in the place of the given column: same id and width. */
    protected SimpleDescriptionColumn(Column source) {
        super(source.getColumnId(), source.getWidth());
    }

    /** The text shown for the row's option: its strike in the contract's price format. */
    protected String formatStrikeText(Contract2 contract, OrderRow row) {
        if (Contract2.isEmpty(contract)) {
            return "";
        }
        return contract.getRules().format(contract.getStrike());
    }
}
