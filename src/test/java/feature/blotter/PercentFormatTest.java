package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

/** The blotter's percent format: parsing typed percents, with or without the sign, clamped to its range. */
class PercentFormatTest {

    private final PercentFormat format = new PercentFormat("0.##%", 0.0, 1.0);

    @Test
    void parsesTypedPercentWithOrWithoutSign() throws ParseException {
        assertEquals(0.25, ((Number) format.parseObject("25")).doubleValue(), 1e-9);
        assertEquals(0.25, ((Number) format.parseObject("25%")).doubleValue(), 1e-9);
        assertEquals("25%", format.format(0.25));
    }

    @Test
    void clampsToRangeAndRejectsText() throws ParseException {
        assertEquals(1.0, ((Number) format.parseObject("150")).doubleValue(), 1e-9);
        assertEquals(0.0, ((Number) format.parseObject("-5")).doubleValue(), 1e-9);
        assertThrows(ParseException.class, () -> format.parseObject("abc"));
    }
}
