package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.VolCurvePoint;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.ServiceHub;

/** A stored history curve arriving for an expiry: in automatic mode its volatilities fill the expiry's points. */
class CurveListenerTest {

    @BeforeAll
    static void controller() {
        if (VolCurveController.getInstance() == null) {
            VolCurveController controller = new VolCurveController(new ServiceHub(message -> { }));
            VolCurveController.setInstanceSupplier(() -> controller);
        }
    }

    private static final String STRIKE = "<Strike strike='%s'><Right right='CALL'><Option conid='%d'/></Right></Strike>";

    private static ExpiryNode expiry(String mode) {
        ChainModel model = ChainModel.parse("<Model><Underlying conid='56001' ibsym='PSI' assetType='STK' undCurrency='USD'>"
                + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP'><OptSeries currency='USD' exStyle='AMERICAN' optType='VOP'>"
                + "<Expiry expiry='20300118' daysToExpiry='30' volCurveChannel='" + mode + "' volCurveChannelMode='AUTO'>"
                + String.format(STRIKE, "100", 1) + String.format(STRIKE, "110", 2)
                + "</Expiry></OptSeries></OptChain></Underlying></Model>");
        return model.getLegs().get(0);
    }

    private static ChannelData curve(ExpiryNode node) {
        VolatilityCurve curve = new VolatilityCurve(node.getDataKey(), VolUnit.PerYear, MarketStatus.CLOSED);
        curve.addPoint(new BigDecimal("100"), new Volatility(0.31, VolUnit.PerYear));
        curve.addPoint(new BigDecimal("110"), new Volatility(0.27, VolUnit.PerYear));
        return new ChannelData(1L, node.getDataKey(), new BigDecimal[] { new BigDecimal("100"), new BigDecimal("110") }, curve,
                Double.NaN, Double.NaN, VolUnit.PerYear, VolSource.VOLCURVE);
    }

    @Test
    void inAutomaticModeTheCurveFillsEveryPoint() {
        ExpiryNode node = expiry("auto");
        CurveDataset dataset = node.getDataset();
        assertTrue(dataset.isAutoMode());
        dataset.getPoints().add(new VolCurvePoint(dataset, new BigDecimal("100"), 0.2));
        dataset.getPoints().add(new VolCurvePoint(dataset, new BigDecimal("110"), 0.2));

        new CurveListener(new HierarchyNode(node, new DataPoint(node.getDataKey(), 5L, "h"))).onVolCurve(curve(node));
        assertEquals(0.31, dataset.getPoint(0).getVol(), 1e-9);
        assertEquals(0.27, dataset.getPoint(1).getVol(), 1e-9);
        assertFalse(dataset.isLoaded(), "automatic mode fills without marking the curve loaded");
    }
}
