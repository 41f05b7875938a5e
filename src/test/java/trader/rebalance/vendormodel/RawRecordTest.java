/*
 * Feeds the CSV reader whole files: a fixed metadata and cash block, followed by a contract header
 * and rows that vary per test. Checks that contract fields are found by header name, whatever the
 * quoting, case or column order, and that rows which fail to parse are dropped.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import talnozo.Fraction;

/** The fields of each vendor model line are found by their header names, quoted or not, in any column order. */
class RawRecordTest {

    /**
     * The fixed lines give the model name Growth and a cash line of 0.25 USD. Only the contract
     * header and its rows change from test to test.
     */
    private static ParsedLines parse(String contractHeader, String... contracts) throws Exception {
        List<String> lines = new ArrayList<>(List.of("\"metaVar\",\"metaValue\"", "\"modelName\",\"Growth\"",
                "\"position\",\"currency\"", "0.25,\"USD\"", contractHeader));
        lines.addAll(List.of(contracts));
        return new VendorModelCsvReader().parse(lines);
    }

    @Test
    void quotedFieldsInAnyColumnOrderAreReadByTheirHeaderNames() throws Exception {
        // This header puts position before the contract id, so a reader going by column position
        // alone would misread the row.
        ParsedLines parsed = parse("\"Symbol\",\"Position\",\"ContractId\"", "\"AAPL\",\"0.5\",\"265598\"");

        assertEquals("Growth", parsed.getModel().getModelName());
        assertEquals("USD", parsed.getCurrencyLine().getCurrency());
        assertEquals(new Fraction("0.25"), parsed.getCurrencyLine().getPosition());
        VendorModelParsedContractLine aapl = parsed.getContracts().get(0);
        assertEquals(265598, aapl.getConid());
        assertEquals("AAPL", aapl.getSymbol());
        assertEquals(new Fraction("0.5"), aapl.getPosition());
    }

    @Test
    void rowsWhoseFieldsDoNotParseAreDroppedAndAFileWithNoneLeftIsRefused() throws Exception {
        // The first row has a non-numeric id and the second lacks a position column, so only the
        // third row, 272093, survives.
        ParsedLines parsed = parse("contractid,symbol,position",
                "abc,MSFT,0.2", "265598,AAPL", "272093,MSFT,0.3");
        assertEquals(1, parsed.getContracts().size(), "a bad conid and a missing column are skipped");
        assertEquals(272093, parsed.getContracts().get(0).getConid());

        // With no contract id column, no row can be read, and parse returns null rather than an
        // empty result.
        assertNull(parse("symbol,position", "AAPL,0.5"), "no contract id column: no row can be read");
        // The trailing empty field gives the first row an empty symbol. That row is kept at index
        // 0, marked invalid, while the valid IBM row keeps the result non-null.
        ParsedLines noSymbols = parse("contractid,position,symbol", "265598,0.5,", "8314,0.2,IBM");
        assertTrue(noSymbols.getContracts().get(0).isInvalid(), "an empty symbol is kept, marked invalid");
    }
}
