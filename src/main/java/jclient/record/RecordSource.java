package jclient.record;

import jclient.Contract2;

/** Something that shows the market data record of one contract, such as a table row. */
public interface RecordSource
{
    /** The contract whose record is shown; null when none is set. */
    Contract2 getContract();
}
