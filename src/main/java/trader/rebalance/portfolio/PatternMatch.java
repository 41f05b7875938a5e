package trader.rebalance.portfolio;

import jclient.Contract2;
import jclient.TableRow;

/**
 * A plain row of a portfolio's table for one contract; without a contract it is the blank row
 * that closes the table.
 */
class PatternMatch extends TableRow {

    PatternMatch(Contract2 contract) {
        super(contract);
    }
}
