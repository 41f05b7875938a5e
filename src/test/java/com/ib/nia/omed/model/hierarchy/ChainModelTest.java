package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.ServiceHub;

/** The option chain model read from the server's XML: underlyings, option series, expiries and strikes. */
class ChainModelTest {

    @BeforeAll
    static void controller() {
        if (VolCurveController.getInstance() == null) {
            VolCurveController controller = new VolCurveController(new ServiceHub(message -> { }));
            VolCurveController.setInstanceSupplier(() -> controller);
        }
    }

    private static String expiry(String date, String days, String strikes) {
        return "<Expiry expiry='" + date + "' daysToExpiry='" + days + "' interest='0.05' pvDividend='x'"
                + " volCurveChannel='auto' volCurveChannelMode='AUTO'>" + strikes + "</Expiry>";
    }

    private static final String STRIKE = "<Strike strike='%s'><Right right='CALL'><Option conid='%d'/></Right>"
            + "<Right right='PUT'><Option conid='%d'/><Option conid='%d'/></Right></Strike>";

    private static final String XML = "<Model>"
            + "<Underlying conid='40100' ibsym='ZETA' assetType='STK' undCurrency='USD'>"
            + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP' multiplier='100'>"
            + "<OptSeries currency='USD' exStyle='AMERICAN' optType='VOP' tradingClass='ZET'>"
            + expiry("20300118", "30", String.format(STRIKE, "100", 1, 2, 3) + String.format(STRIKE, "105.5", 4, 5, 6))
            + expiry("20300215", "58", String.format(STRIKE, "110", 7, 8, 9))
            + "</OptSeries></OptChain></Underlying>"
            + "<Underlying conid='40200' ibsym='ALFA' assetType='IND' undCurrency='EUR'/>"
            + "<Underlying conid='40300' ibsym='beta' assetType='STK' undCurrency='AUD'/>"
            + "</Model>";

    @Test
    void modelReadsUnderlyingsSeriesExpiriesAndStrikes() {
        ChainModel model = ChainModel.parse(XML);
        assertNotNull(model);
        assertEquals(3, model.getChildren().size());
        UnderlyingNode zeta = model.getChildren().stream().filter(u -> u.getConid().toString().contains("40100")).findFirst().orElseThrow();
        assertSame(zeta, model.getUnderlying(zeta.getConid()), "underlyings are found by conid");
        assertSame(zeta, model.findContract(zeta.getConid()));

        List<ExpiryNode> legs = model.getLegs();
        assertEquals(2, legs.size(), "every expiry of every series is a leg");
        ExpiryNode first = legs.get(0);
        assertEquals(30, first.getDaysToExpiry());
        assertEquals(0.05, first.getInterest(), 1e-12);
        assertTrue(Double.isNaN(first.getPvDividend()), "a bad number leaves its default and the rest is still read");
        assertEquals(2, first.getStrikeCount());
        assertSame(zeta, first.getOwner(), "an expiry belongs to its underlying");

        FinancialsPeriod chain = (FinancialsPeriod) zeta.getChildren().get(0);
        OptionSeries series = chain.getChildren().get(0);
        assertEquals("ZET", series.getTradingClass());
        assertEquals(3, series.countStrikes(), "strikes of all its expiries");
        assertSame(legs.get(1), chain.getExpiryNode(new Expiry("20300215")), "an expiry is found by its date");
        assertNull(chain.getExpiryNode(new Expiry("20300315")));
    }

    @Test
    void underlyingsSortByTheChosenOrder() throws Exception {
        ChainModel model = ChainModel.parse(XML);
        model.sort(Model.ModelOrder.ALPHABETIC);
        assertEquals(List.of("ALFA", "beta", "ZETA"), symbols(model), "case ignored");
        model.sort(Model.ModelOrder.CURRENCY);
        assertEquals(List.of("beta", "ALFA", "ZETA"), symbols(model), "AUD, EUR, USD");
        model.sort(Model.ModelOrder.ASSET_TYPE);
        assertEquals(List.of("ALFA", "beta", "ZETA"), symbols(model), "IND before STK, then by symbol");
    }

    private static List<String> symbols(ChainModel model) {
        return model.getChildren().stream().map(UnderlyingNode::getSymbol).collect(java.util.stream.Collectors.toList());
    }

    @Test
    void unreadableXmlGivesNoModel() {
        assertNull(ChainModel.parse("<Model><Underlying"));
    }
}
