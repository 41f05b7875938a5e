package scanner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** An instrument of the scanner parameters and the feature codes it is listed under. */
class InstrumentTest {

    @Test
    void anInstrumentSentWithoutFeatureCodesHasNone() {
        assertTrue(new Instrument().getFeatureCodeSet().isEmpty());
    }
}
