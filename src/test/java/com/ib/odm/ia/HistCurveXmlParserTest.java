package com.ib.odm.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.jolt.ref.IVFitCurve;
import org.junit.jupiter.api.Test;

/** A historical volatility curves reply read from its XML: one curve per fit element, bad curves dropped, bad XML an error. */
class HistCurveXmlParserTest {

    private static HistVolCurve$Response parse(String... curves) {
        return HistCurveXmlParser.fromXml("7", "<HistCurves cid=\"265598\" d=\"20261215\" e=\"20270115\">"
                + String.join("", curves) + "</HistCurves>");
    }

    private static String curve(String date, String text) {
        return "<ivfn cid=\"265598\" " + date + " e=\"16:00:00\" ccy=\"USD\" exch=\"SMART\" m=\"100\">" + text + "</ivfn>";
    }

    @Test
    void eachFitElementBecomesACurveUnderItsKey() {
        HistVolCurve$Response resp = parse(curve("d=\"2026-12-15\"", "1,101.5,100,2,-0.1:0.3,0.1:0.25"));
        assertFalse(resp.isError(), resp.getRejectReason());
        assertEquals("265598", resp.getConid());
        assertEquals(1, resp.getCurves().size());
        IVFitCurve fit = resp.getCurves().values().iterator().next();
        assertEquals(IVFitCurve.FitType.Points, fit.getFitType());
        assertEquals("7:265598/20261215/20270115/1", resp.toString());
    }

    @Test
    void curvesWithoutDateOrWithUnknownOrShortFitAreDropped() {
        HistVolCurve$Response resp = parse(curve("", "1,101.5,100,0"), curve("d=\"20261215\"", "9,1,2"),
                curve("d=\"20261215\"", "1,101.5,100,3,-0.1:0.3"));
        assertFalse(resp.isError());
        assertTrue(resp.getCurves().isEmpty());
    }

    @Test
    void unreadableXmlOrFitCodeMakesAnErrorResponse() {
        assertTrue(HistCurveXmlParser.fromXml("7", "<HistCurves").isError());
        HistVolCurve$Response resp = parse(curve("d=\"20261215\"", "x,1,2"));
        assertTrue(resp.isError());
        assertNull(resp.getConid());
        assertTrue(resp.getCurves().isEmpty());
    }
}
