package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The status request the portfolio sends for the instruments it last liquidated: account, ideal-model flag and instruments. */
class FixStatusRequestTest {

    private static String fix(FixStatusRequest r) {
        StringBuffer buf = new StringBuffer();
        r.writeFix(buf);
        return buf.toString().replace(FixMessageBase.FIELD_SEPARATOR, "|");
    }

    @Test
    void theRequestNamesTheAccountTheModelFlagAndTheInstruments() {
        assertEquals("6040=30|1=U1|9821=1|6008=1,2|", fix(new FixStatusRequest("1,2", "U1", true)));
        assertEquals("6040=30|1=U1|9821=0|6008=7|", fix(new FixStatusRequest("7", "U1", false)));
    }
}
