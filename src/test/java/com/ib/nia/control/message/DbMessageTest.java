package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.Source;

/** A database request written as text and read back with its entry, data points or snapshot. */
class DbMessageTest {

    private static final DataKey KEY = new DataKey(new ContractID(8314), new Expiry("20261218"), new Currency("USD"), false,
            null, null, ExStyle.AMERICAN, OptStyle.VOP, null, null);

    @Test
    void dataPointsReadBackUnderTheEntryWithTheSourceName() {
        DbMessage msg = DbMessage.ofDataPoints(9, new SourceSpec("hist"), KEY,
                List.of(new DataPoint(KEY, 100, "a"), new DataPoint(KEY, 200, "b")), Source.DEFAULT, DbMessageType.SAVE);

        DbMessage back = DbMessage.parse(msg.payload());
        assertEquals(9, back.getSequenceNo());
        assertEquals("hist", back.getSource().getName());
        assertEquals(DbMessageType.SAVE, back.getType());
        assertEquals(KEY, back.resolveEntry());
        assertEquals(2, back.getDataPoints().size());
        assertEquals(200, back.getDataPoints().get(1).getTimestamp());
        assertEquals("b", back.getDataPoints().get(1).getLabel());
        assertEquals(100, back.getTimestamp());
        assertEquals("a", back.getLabel());
        assertEquals(msg.payload(), back.payload());
    }

    @Test
    void aSnapshotGivesItsKeyAsEntryAndAListRequestHasNoPoints() {
        VolatilityCurve curve = new VolatilityCurve(KEY, VolUnit.PerYear, MarketStatus.CLOSED);
        curve.addPoint(new BigDecimal("100"), new Volatility(0.2, VolUnit.PerYear));
        ChannelData snap = new ChannelData(42L, KEY, new BigDecimal[] { new BigDecimal("100") }, curve, 101.0, Double.NaN,
                VolUnit.PerYear, VolSource.VOLCURVE);

        DbMessage back = DbMessage.parse(DbMessage.ofInstrument(3, new SourceSpec("s"), snap, Source.DEFAULT, DbMessageType.RESULT).payload());
        assertEquals(KEY, back.resolveEntry());
        assertEquals(42L, back.getInstrument().getTimestamp());
        assertEquals(0.2, back.getInstrument().getVolatility(100).getVol(), 1e-12);
        assertEquals(-1, back.getTimestamp());
        assertNull(back.getLabel());

        DbMessage list = DbMessage.parse(DbMessage.ofEntry(4, new SourceSpec("s"), KEY, Source.DEFAULT).payload());
        assertEquals(DbMessageType.LIST, list.getType());
        assertEquals(0, list.getDataPoints().size());
        assertNull(list.getInstrument());
        assertSame(Source.DEFAULT, list.getSource2());
    }

    @Test
    void textWithAnotherFieldCountIsNotAMessage() {
        assertNull(DbMessage.parse(null));
        assertNull(DbMessage.parse("1|s|LIST|null|"));
    }
}
