/*
 * Checks how a model volatility curve message reads its '#'-separated payload: contract, label and
 * a point count. A count of zero or more is followed by that many strike, volatility and
 * unit-letter triples and an optional market status. A negative count is followed by one fitted
 * curve in its own text form. Each test also checks that payload() gives back the text that was
 * read, so a message can be written again unchanged.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.StrikeVolCurve;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;

/** A model volatility curve read from the control queue and written back to it. */
class ModelVolCurveMessageTest {

    @Test
    void strikeCurveIsReadFromQueueTextAndWrittenBackTheSame() throws Exception {
        // Count 2 means two triples: 'y' reads as per year and 't' as per trading day; OPEN after
        // them is the market status.
        String payload = "8314#MODEL#2#100#0.25#y#110.5#0.3#t#OPEN#";
        ModelVolCurveMessage msg = (ModelVolCurveMessage) QueueMessage.parse("VolCurv~~9~~refstore~~" + payload, null);

        assertEquals(9, msg.getSequenceNo());
        assertEquals(ContractID.valueOf(8314), msg.getContractId());
        assertEquals("MODEL", msg.getLabel());
        // With a point count the fitted curve stays null; the negative-count test shows the
        // reverse.
        assertNull(msg.getIvCurve());
        StrikeVolCurve curve = msg.getVolCurve();
        assertEquals(2, curve.size());
        assertEquals(new BigDecimal("110.5"), curve.getPoint(1).getStrike());
        assertEquals(0.3, curve.getPoint(1).getVolatility().getVol());
        assertEquals(VolUnit.PerTradingDay, curve.getPoint(1).getVolatility().getUnit());
        assertEquals(VolUnit.PerYear, curve.getPoint(0).getVolatility().getUnit());
        assertEquals(MarketStatus.OPEN, curve.getMarketStatus());
        assertEquals(payload, msg.payload());
        // The message is read under the kind VolCurv but written back under ModelVolCrv; only the
        // payload part is unchanged.
        assertEquals("ModelVolCrv~~9~~refstore~~" + payload + "^^\n", QueueMessage.serializeMsg(msg));
    }

    @Test
    void missingStatusIsUnknownAndIsNotWrittenBack() {
        // The static parse takes the payload alone, with the sequence number and source. Here the
        // single point ends in 'c' (per calendar day) and no status follows, so the status is
        // UNKNOWN and nothing is added when the payload is written.
        ModelVolCurveMessage msg = ModelVolCurveMessage.parse("8314#CLOSE#1#95#0.2#c#", 3, new SourceSpec("s"));
        assertEquals(MarketStatus.UNKNOWN, msg.getVolCurve().getMarketStatus());
        assertEquals(VolUnit.PerCalendarDay, msg.getVolCurve().getPoint(0).getVolatility().getUnit());
        assertEquals("8314#CLOSE#1#95#0.2#c#", msg.payload());

        // A zero count goes straight to the status field.
        ModelVolCurveMessage empty = ModelVolCurveMessage.parse("8314#CLOSE#0#CLOSED#", 4, new SourceSpec("s"));
        assertEquals(0, empty.getVolCurve().size());
        assertEquals(MarketStatus.CLOSED, empty.getVolCurve().getMarketStatus());
    }

    @Test
    void negativeCountCarriesAFittedCurve() {
        // The fitted curve uses its own separators ('~', ',' and ':'), so it fits in one '#'
        // field; its fit type, status and forward price are read from it.
        String fit = "1~PerYear~OPEN~100.0,99.5,0.9:0.3,1.0:0.25,1.1:0.28~1700000000000";
        ModelVolCurveMessage msg = ModelVolCurveMessage.parse("8314#FIT#-1#" + fit, 5, new SourceSpec("s"));

        assertNull(msg.getVolCurve());
        IVFitCurve iv = msg.getIvCurve();
        assertEquals(IVFitCurve.FitType.Points, iv.getFitType());
        assertEquals(MarketStatus.OPEN, iv.getStatus());
        assertEquals(100.0, iv.getForwardPrice());
        // The payload is rebuilt from the parsed curve's serialize() rather than copied from the
        // input, and parsing it again with no source gives the same curve.
        assertEquals("8314#FIT#-1#" + iv.serialize(), msg.payload());
        // the written text reads back to the same curve
        assertEquals(iv.serialize(), ModelVolCurveMessage.parse(msg.payload(), 6, null).getIvCurve().serialize());
    }
}
