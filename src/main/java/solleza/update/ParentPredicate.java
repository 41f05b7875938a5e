package solleza.update;

import jclient.Contract2;

import rallero.IMktDataRecipient.DataSource;

/**
 * Tells where the chart data of a contract comes from: the session's own market data, or an
 * external feed for contracts that have one of their own.
 */
public class ParentPredicate {

    /** The source of the contract's chart data. */
    public DataSource sourceOf(Contract2 contract) {
        return contract != null && !Contract2.isEmpty(contract) && contract.hasFeed() ? DataSource.ESIGNAL : DataSource.IB;
    }

    /** Whether the contract's chart data comes from an external feed. */
    public boolean isExternal(Contract2 contract) {
        return sourceOf(contract).isExternal();
    }
}
