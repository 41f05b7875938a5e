package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.ArString;
import scanner.Instrument;
import scanner.InstrumentList;

/** The scanner selector's index of baseline instruments by code, used to turn chosen codes into names. */
class InstrumentGroupIndexTest {

    private static Instrument instrument(String code, String name) {
        Instrument i = new Instrument();
        i.setType(code);
        i.setName(name);
        return i;
    }

    private static InstrumentGroupIndex index() {
        InstrumentList list = new InstrumentList();
        list.add(instrument("STK.US", "US Stocks"));
        list.add(instrument("STK.EU", "European Stocks"));
        list.add(instrument("STK.US", "US Stocks (major)"));
        return new InstrumentGroupIndex(list);
    }

    @Test
    void groupsByCodeInFirstSeenOrder() {
        InstrumentGroupIndex index = index();
        assertEquals(List.of("STK.US", "STK.EU"), new ArrayList<>(index.getKeys()));
        assertEquals(2, index.getInstruments("STK.US").size());
        assertEquals("US Stocks (major)", index.getInstruments("STK.US").get(1).getName());
        assertTrue(index.getInstruments("FUT").isEmpty());
    }

    @Test
    void namesFollowTheCodesAskedFor() {
        ArString names = index().collectNames(new ArString("STK.EU", "FUT", "STK.US"));
        assertEquals(List.of("European Stocks", "US Stocks", "US Stocks (major)"), new ArrayList<>(names));
    }
}
