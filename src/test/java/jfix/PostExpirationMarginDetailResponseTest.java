package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.postexpiry.MarginGroup;

/** The post-expiry margin detail: one group per 6928, its own contracts, then the position changes of the contracts named after 6931. */
class PostExpirationMarginDetailResponseTest {

    private static PostExpirationMarginDetailResponse detail(String body) {
        return new PostExpirationMarginDetailResponse(body.replace('|', FixMessageBase.SEPARATOR_CHAR));
    }

    @Test
    void eachGroupKeepsItsContractsMarginsAndPositionChanges() {
        PostExpirationMarginDetailResponse d = detail("6556=U7125|6927=2"
                + "|6928=2|6008=101|6008=102|6929=5000.5|6930=3200|6931=2|6008=101|6932=-100|6008=102|6932=50"
                + "|6928=1|6008=201|6930=900|6931=0");
        assertEquals("U7125", d.getName());
        assertEquals(2, d.getMargins().size());
        MarginGroup first = d.getMargins().get(0);
        assertEquals(List.of(101, 102), first.getConids(), "conids after 6931 are not the group's");
        assertEquals(5000.5, first.getInitialMargin());
        assertEquals(3200, first.getCurrentMargin());
        assertEquals("[101:-100.0, 102:50.0]", first.getPositionDeltas().toString());

        MarginGroup last = d.getMargins().get(1);
        assertEquals(List.of(201), last.getConids());
        assertEquals(900, last.getCurrentMargin());
        assertEquals(5000.5, last.getInitialMargin(), "a margin not sent again is carried over");
        assertTrue(last.getPositionDeltas().isEmpty());
    }

    @Test
    void marginsNeverSentStayUnsetAndNoGroupGivesNone() {
        MarginGroup only = detail("6556=U1|6927=1|6928=1|6008=7|6931=1|6008=7|6932=2").getMargins().get(0);
        assertEquals(Double.MAX_VALUE, only.getInitialMargin());
        assertEquals(Double.MAX_VALUE, only.getCurrentMargin());
        assertEquals(Double.MAX_VALUE, only.getMarginChange());
        assertEquals("[7:2.0]", only.getPositionDeltas().toString());
        assertTrue(detail("6556=U1|6927=0").getMargins().isEmpty());
    }
}
