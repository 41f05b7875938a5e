package jclient;

import jclient.record.MarketBook;

/** The quote record of one contract: its market data as the quote windows show it. */
public class ContractRecord extends MarketBook {

    public ContractRecord( Contract2 contract) {
        super( contract);
    }
}
