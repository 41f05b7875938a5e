package trader.quotedetails;

import jclient.Contract2;
import jclient.OrderRow;

/**
 * A row of the quote details table: the contract whose quote, volume and open interest the
 * details columns show.
 */
public class QuoteDetailsRow extends OrderRow {

    public QuoteDetailsRow(Contract2 contract) {
        setContract(contract);
    }
}
