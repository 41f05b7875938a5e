package jclient.record;

/** The market data fields of one contract as a column reads them, with its listing (IPO) details. */
public interface UnitRecord {

    /** The contract's IPO details, null while the server sent none. */
    IpoInfo getIpoInfo();
}
