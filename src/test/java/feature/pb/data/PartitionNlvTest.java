/*
 * Checks the text describeTags builds: general tags first, then each contract's tags on a
 * tab-indented line as number, colon and bracketed list.
 */
package feature.pb.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PartitionNlvTest {

    @Test
    void generalAndContractTagsAreSeparated() {
        PartitionNlv nlv = new PartitionNlv("USD");
        nlv.addTag("A");
        nlv.addTagForContract(5, "B");
        assertEquals("A\n\t5: [B]", nlv.describeTags());
    }
}
