package com.ib.nia.histdb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.QuadFitModel;
import com.ib.nia.model.data.VolEstimateMethod;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.service.VolCurveSnapshot;

/** Volatility curve snapshots written as the history database's XML and read back. */
class VolCurveXmlCodecTest {

    private static final VolCurveXmlCodec CODEC = VolCurveXmlCodec.getInstance();

    private static DataKey key() {
        return new DataKey(new ContractID(8314), new Expiry("20261218"), new Currency("USD"), false, null, null, ExStyle.AMERICAN, OptStyle.VOP, null, null);
    }

    @Test
    void aCurveSnapshotReadsBackWithItsStrikesVolatilitiesAndPrices() {
        VolatilityCurve curve = new VolatilityCurve(key(), VolUnit.PerYear, MarketStatus.OPEN);
        curve.addPoint(new BigDecimal("100.50"), new Volatility(0.25, VolUnit.PerYear));
        curve.addPoint(new BigDecimal("110"), new Volatility(0.3, VolUnit.PerYear));
        BigDecimal[] strikes = { new BigDecimal("100.50"), new BigDecimal("110") };
        ChannelData data = new ChannelData(1700000000000L, key(), strikes, curve, 105.0, 104.0, VolUnit.PerYear, VolSource.VOLCURVE);

        VolCurveSnapshot back = CODEC.fromXml(CODEC.toXml(data));
        assertEquals(key(), back.getKey());
        assertEquals(1700000000000L, back.getTimestamp());
        assertEquals(new BigDecimal("100.50"), back.getStrikes()[0]);
        assertEquals(0.3, back.getVolatility(110).getVol(), 1e-12);
        assertEquals(0.25, back.getVolatility(100.5).getVol(), 1e-12);
        assertEquals(MarketStatus.OPEN, back.getMarketStatus());
        assertEquals(105.0, back.getForwardPrice());
        assertEquals(104.0, back.getSpotPrice());
    }

    @Test
    void unknownStatusNanPricesAndAnEmptyCurveReadBackAsUnset() {
        VolatilityCurve curve = new VolatilityCurve(key(), VolUnit.PerYear, MarketStatus.UNKNOWN);
        ChannelData data = new ChannelData(5L, key(), new BigDecimal[0], curve, Double.NaN, Double.NaN, VolUnit.PerYear, VolSource.VOLCURVE);

        String xml = CODEC.toXml(data);
        assertFalse(xml.contains("marketstatus"));
        assertFalse(xml.contains("ForwardPrice"));
        VolCurveSnapshot back = CODEC.fromXml(xml);
        assertEquals(0, back.getStrikes().length);
        assertEquals(MarketStatus.UNKNOWN, back.getMarketStatus());
        assertTrue(Double.isNaN(back.getForwardPrice()));
    }

    @Test
    void aQuadraticFitReadsBackAsAFitWithItsCoefficients() {
        BigDecimal[] strikes = { new BigDecimal("90"), new BigDecimal("110") };
        QuadFitModel fit = new QuadFitModel(7L, key(), strikes, new double[] { 0.2, -0.01, 0.003 }, 100.0, Double.NaN, VolUnit.PerYear);

        VolCurveSnapshot back = CODEC.fromXml(CODEC.toXml(fit));
        assertTrue(back instanceof QuadFitModel);
        assertEquals(VolEstimateMethod.QUADFIT, back.getEstimateMethod());
        assertArrayEquals(new double[] { 0.2, -0.01, 0.003 }, back.getQuadCoefficients());
        assertEquals(2, back.getStrikes().length);
    }
}
