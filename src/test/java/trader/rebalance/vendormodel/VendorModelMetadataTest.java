/*
 * Checks how metadata rows become a model name and a description. The rows go through the full
 * reader, with a fixed cash line and one valid contract appended after the rows under test.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The metadata rows of a vendor model file turned into model name and description. */
class VendorModelMetadataTest {

    private static VendorModelMetadata read(String... meta) throws Exception {
        List<String> lines = new ArrayList<>(List.of("metaVar,metaValue"));
        lines.addAll(List.of(meta));
        // The cash line and the valid contract keep parse from returning null, so getModel can be
        // called on the result.
        lines.addAll(List.of("currency,position", "USD,0.1", "contractId,symbol,position", "265598,AAPL,0.9"));
        return new VendorModelCsvReader().parse(lines).getModel();
    }

    @Test
    void readsNameAndDescriptionFromTheMetadataRows() throws Exception {
        VendorModelMetadata meta = read("modelName,Growth", "modelDescription,Large caps");
        assertEquals("Growth", meta.getModelName());
        assertEquals("Large caps", meta.getModelDescription());
        assertTrue(meta.hasModelName());
    }

    @Test
    void keysMatchIgnoringCaseFirstRowWinsAndMissingKeysAreEmpty() throws Exception {
        // Keys match regardless of case: MODELNAME is read first, and the later modelName row does
        // not replace it.
        VendorModelMetadata meta = read("MODELNAME,First", "modelName,Second");
        assertEquals("First", meta.getModelName());
        // A missing description reads as an empty string, not as null.
        assertEquals("", meta.getModelDescription());
        assertTrue(meta.toString().contains("model=First"));
        List<ParsedMetadataLine> none = new ArrayList<>();
        // An empty list of lines gives metadata that has no model name.
        assertFalse(VendorModelMetadata.parse(none).hasModelName());
    }
}
