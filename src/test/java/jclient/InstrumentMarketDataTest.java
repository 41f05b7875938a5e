package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** A row's instrument made from a plain contract reads that contract's market data. */
class InstrumentMarketDataTest {

    @Test
    void rowInstrumentSharesTheContractsMarketData() {
        Contract2 contract = new Contract2(8314, "ZZQ", ColumnFilter.STOCK, "SMART", "USD");
        TableRow row = new TableRow(contract);
        Instrument2 instrument = row.getInstrument();
        assertNotSame(contract, instrument);
        assertSame(contract.getRecords(), instrument.getRecords());
        assertSame(contract.getMarketData(), instrument.getMarketData());
    }
}
