/*
 * Checks how the reader splits a model file into metadata, a cash line and contract lines, and the
 * inputs for which parse returns null instead of a result.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A vendor's model file read into its metadata, cash line and contract lines for rebalancing. */
class VendorModelCsvReaderTest {

    private static List<String> file(String... contracts) {
        // The model name contains a comma, so the metadata value must keep everything after the
        // key, giving "Growth, Inc".
        List<String> lines = new java.util.ArrayList<>(List.of("metaVar,metaValue", "modelName,Growth, Inc",
                "modelDescription,Large caps", "currency,position", "USD,0.1", "contractId,symbol,position"));
        lines.addAll(List.of(contracts));
        return lines;
    }

    @Test
    void readsModelCashAndContracts() throws Exception {
        ParsedLines parsed = new VendorModelCsvReader().parse(file("265598,AAPL,0.5", "8314,,0.4"));

        assertEquals("Growth, Inc", parsed.getModel().getModelName());
        assertEquals("USD", parsed.getCurrencyLine().getCurrency());
        assertEquals(2, parsed.getContracts().size());
        assertEquals(265598, parsed.getContracts().get(0).getConid());
        // 8314 has an empty symbol, yet it stays in the list as one of the two contracts.
        assertTrue(parsed.getContracts().get(1).isInvalid(), "a line without symbol is kept, marked invalid");
    }

    @Test
    void refusesFilesWithoutModelNameOrValidContract() throws Exception {
        // The only contract line is invalid, so the file has no valid contract and is refused.
        assertNull(new VendorModelCsvReader().parse(file("8314,,0.4")));
        List<String> unnamed = file("265598,AAPL,0.5");
        // Replacing the modelName row leaves the file unnamed, and it is refused even though its
        // contract is valid.
        unnamed.set(1, "modelOwner,someone");
        assertNull(new VendorModelCsvReader().parse(unnamed));
        // A file holding only the metadata header is refused as well.
        assertNull(new VendorModelCsvReader().parse(List.of("metaVar,metaValue")));
    }
}
