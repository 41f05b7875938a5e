package talrenex;

import jclient.RowContract;
import jfix.ContractDesc;

/**
 * A row of the trades view that stands for one or more data rows: its lead data row and the
 * contract the row shows.
 */
public interface PortfolioRowSource {

    /** The lead data row. */
    DataRow getItem();

    /** The contract of the lead data row with the category it is listed under. */
    ContractDesc getContract();

    /** The contract the row stands for; RowContract.EMPTY while it is not known. */
    RowContract getRowContract();
}
