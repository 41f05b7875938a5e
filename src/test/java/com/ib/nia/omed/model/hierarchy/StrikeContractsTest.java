package com.ib.nia.omed.model.hierarchy;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.service.ServiceHub;

/** The strikes of an option chain expiry, with their call and put contracts, read from the server's XML. */
class StrikeContractsTest {

    @BeforeAll
    static void controller() {
        if (VolCurveController.getInstance() == null) {
            VolCurveController controller = new VolCurveController(new ServiceHub(message -> { }));
            VolCurveController.setInstanceSupplier(() -> controller);
        }
    }

    /** The expiries of a model with one expiry per given text of strike elements. */
    private static List<ExpiryNode> legs(String... expiries) {
        StringBuilder xml = new StringBuilder("<Model><Underlying conid='40100' ibsym='ZETA' assetType='STK' undCurrency='USD'>"
                + "<OptChain currency='USD' exStyle='AMERICAN' optType='VOP' multiplier='100'>"
                + "<OptSeries currency='USD' exStyle='AMERICAN' optType='VOP' tradingClass='ZET'>");
        for (int i = 0; i < expiries.length; i++) {
            xml.append("<Expiry expiry='2030011").append(i + 1).append("' daysToExpiry='30' interest='0.05' pvDividend='0.1'"
                    + " volCurveChannel='auto' volCurveChannelMode='AUTO'>").append(expiries[i]).append("</Expiry>");
        }
        ChainModel model = ChainModel.parse(xml.append("</OptSeries></OptChain></Underlying></Model>").toString());
        assertNotNull(model);
        return model.getLegs();
    }

    private static List<StrikeContracts> strikes(String strikes) {
        return legs(strikes).get(0).getStrikes();
    }

    private static List<Integer> conids(List<ContractID> ids) {
        return ids.stream().map(ContractID::getConid).collect(Collectors.toList());
    }

    @Test
    void expiryListsEachStrikeWithItsCallAndPutContracts() {
        List<StrikeContracts> strikes = strikes(
                "<Strike strike='105.50'>\n  <Right right='CALL'>\n    <Option conid='11'/>\n    <Option conid='12'/>\n  </Right>\n"
                + "  <Right right='PUT'><Option conid='21'/></Right>\n</Strike>"
                + "<Strike strike='110'><Right right='PUT'><Option conid='31'/></Right></Strike>");

        assertEquals(2, strikes.size());
        StrikeContracts first = strikes.get(0);
        assertEquals(new BigDecimal("105.50"), first.getStrike(), "the strike is kept exactly as written");
        assertEquals(List.of(11, 12), conids(first.getCalls()), "calls in document order, whitespace skipped");
        assertEquals(List.of(21), conids(first.getPuts()));
        assertEquals(2, first.callCount());
        assertEquals(1, first.putCount());
    }

    @Test
    void missingAndRepeatedRightsAndStrayChildren() {
        StrikeContracts strike = strikes(
                "<Strike strike='110'><Right right='PUT'><Option conid='31'/><Note conid='99'/></Right>"
                + "<Other right='CALL'><Option conid='98'/></Other>"
                + "<Right right='PUT'><Option conid='32'/></Right></Strike>").get(0);

        assertNull(strike.getCalls(), "no call right: no call list");
        assertEquals(0, strike.callCount(), "but the count is zero");
        assertEquals(List.of(31, 32), conids(strike.getPuts()), "a repeated right appends; other tags are skipped");
        assertEquals(2, strike.putCount());
    }

    @Test
    void expiryWithMalformedStrikeIsLeftOut() {
        String good = "<Strike strike='100'><Right right='CALL'><Option conid='1'/></Right></Strike>";
        assertEquals(1, legs(good, "<Strike strike='100'><Right right='SIDEWAYS'><Option conid='1'/></Right></Strike>").size(),
                "unknown right");
        assertEquals(1, legs("<Strike strike='abc'><Right right='CALL'/></Strike>", good).size(), "strike not a number");
        assertEquals(1, legs(good, "<Strike strike='100'><Right right='PUT'><Option conid='x1'/></Right></Strike>").size(),
                "conid not a number");
        assertEquals(1, legs(good, "<Strike><Right right='PUT'/></Strike>").size(), "strike missing");
    }
}
