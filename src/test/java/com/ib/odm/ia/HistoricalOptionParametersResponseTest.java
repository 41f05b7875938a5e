package com.ib.odm.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.time.Expiry;
import org.junit.jupiter.api.Test;

/** Reading a historical option parameters reply: one entry per option, missing contracts listed, rejects as errors. */
class HistoricalOptionParametersResponseTest {

    private static final HistoricalOptionParametersRequest REQ = new HistoricalOptionParametersRequest(
            Set.of(ContractID.create(11), ContractID.create(12)), new Expiry("20261215"));

    private static String option(String conid, String strike, String right, String mult) {
        return "<Option conid=\"" + conid + "\" ltd=\"20270115\" strike=\"" + strike + "\" right=\"" + right
                + "\" m=\"" + mult + "\" tc=\"AAPL;AAPX\" exchs=\"CBOE\"/>";
    }

    @Test
    void eachOptionElementGivesOneEntryAndMissingContractsAreListed() {
        HistoricalOptionParametersResponse resp = HistoricalOptionParametersResponse.success(REQ,
                "<Reply>" + option("21", "150.5", "c", "100") + "<Missing conid=\"12\"/></Reply>");
        assertFalse(resp.isError());
        assertEquals(REQ.getId(), resp.getRequestId());
        assertEquals("20261215", resp.getDate());
        assertEquals(1, resp.getData().size());
        HistoricalOptionParametersResponse.OptionData d = resp.getData().get(0);
        assertEquals(ContractID.create(21), d.getConId());
        assertEquals(150.5, d.getStrike());
        assertEquals(OptionContract.Right.CALL, d.getRight());
        assertEquals(100.0, d.getMultiplier());
        assertEquals(List.of("AAPL", "AAPX"), List.copyOf(d.getTradingClasses()));
        assertEquals(Set.of(ContractID.create(12)), resp.getMissingConids());
        assertTrue(resp.hasMissingConids());
    }

    @Test
    void malformedOptionsAreLeftOutAndTheOthersKept() {
        HistoricalOptionParametersResponse resp = HistoricalOptionParametersResponse.success(REQ,
                option("21", "x", "C", "100") + option("22", "10", "P", "") + option("23", "20", "P", "100"));
        assertEquals(1, resp.getData().size());
        assertEquals(ContractID.create(23), resp.getData().get(0).getConId());
        assertFalse(resp.hasMissingConids());
    }

    @Test
    void rejectOrEmptyReplyIsAnErrorWithEveryContractMissing() {
        HistoricalOptionParametersResponse rejected = HistoricalOptionParametersResponse.success(REQ,
                "cmd=REJECT^requestId=1^msg=no data;");
        assertTrue(rejected.isError());
        assertEquals("no data", rejected.getRejectReason());
        assertEquals(REQ.getConids(), rejected.getMissingConids());
        assertTrue(rejected.getData().isEmpty());
        assertTrue(HistoricalOptionParametersResponse.success(REQ, null).isError());
    }
}
