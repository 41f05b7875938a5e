package feature.combo.json;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Expiry data ids of combo legs, written as "expiry-dataId-flag" and read back. */
class ExpiryDataIdTest {

    @Test
    void expiryDataIdIsReadBackFromItsSerializedForm() {
        ExpiryDataId id = ExpiryDataId.parse("20240621-SPXW-1");
        assertEquals("SPXW", id.getDataId());
        assertTrue(id.isRegular());
        assertEquals("20240621-SPXW-1", id.serialize());
        assertEquals(id, ExpiryDataId.parse(id.serialize()));
        assertFalse(ExpiryDataId.parse("202406-SPXW-0").isRegular());
    }

    @Test
    void malformedIdsGiveNoneOrAreRefused() {
        assertNull(ExpiryDataId.parse("20240621-SPXW"));
        assertThrows(IllegalArgumentException.class, () -> ExpiryDataId.parse("20240621-SPX-W-1"));
        assertThrows(IllegalArgumentException.class, () -> ExpiryDataId.parse("June-SPXW-1"));
    }
}
