package feature.margin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The margin text of an instrument lists its requirements as "tag=value" pairs. */
class MarginRequirementTest {

    @Test
    void textWithOnlySomeTagsGivesARequirement() {
        MarginRequirement margin = MarginRequirement.parse("ContractType=STK;LongInitial=0.25");
        assertEquals("STK", margin.getContractType());
        assertEquals(0.25, margin.getLongInitial());
        assertTrue(Double.isNaN(margin.getShortMaintenance()));
    }
}
