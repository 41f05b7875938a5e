/*
 * Feeds small XML replies to PortfolioAnalyticsXmlParser.parse3 with the caller's request id "1"
 * and checks the PortfolioAnalyticsResponse it builds. A reply with no pnlcalc attribute keeps its
 * positions and cash even though they carry no pnl values. A reply with bad or incomplete NAV,
 * Portfolio and Position elements loses only those elements, and the rest is kept.
 */
package com.ib.risknav.pfanalytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** Reading a portfolio analytics reply: the rules for which ids, positions and NAVs are kept. */
class PortfolioAnalyticsXmlParserTest {

    @Test
    void withoutPnlMethodPositionsWithoutPnlAreKept() {
        // The reply's reqid 9 differs from the caller's 1, so the assertion can tell which id the
        // parser kept; the lower-case period 'm' still reads as PeriodType.M.
        PortfolioAnalyticsResponse r = PortfolioAnalyticsXmlParser.parse3("1",
                "<Result reqid='9'><Portfolio acc='U1' base='USD' period='m'>"
                        + "<Position conid='8314' curr='USD'/><Cash curr='EUR'/></Portfolio></Result>");
        assertEquals("9", r.getRequestId(), "the reply's own id wins");
        Portfolio p = r.getPortfolios().get(0);
        assertEquals(PeriodType.M, p.getPeriod());
        assertNull(p.getPnlCalculationMethod());
        assertNull(p.getPosition(ContractID.valueOf("8314")).getRealizedPnl());
        assertEquals(1, p.getCashPositions().size());
    }

    @Test
    void incompleteOrMalformedPartsAreSkippedAndTheRestKept() {
        PortfolioAnalyticsResponse r = PortfolioAnalyticsXmlParser.parse3("1",
                "<Other date='20261214'><error info='busy'/><NAV acc='U1' curr='USD' value='x'/>"
                        + "<NAV acc='U2' curr='USD'/><NAV acc='U3' curr='USD' value='5'/>"
                        + "<Portfolio base='USD' period='Y'/><Portfolio acc='U3' base='USD' period='Y' pnlcalc='fifo'>"
                        + "<Position conid='1' curr='USD' rpnl='abc'/><Position conid='2' curr='USD' rpnlbase='4'/>"
                        + "<Cash curr='USD'/></Portfolio></Other>");
        // The reply has an error element with an info attribute under a root other than Result,
        // yet the response is not flagged as an error.
        assertFalse(r.isError());
        assertEquals("1", r.getRequestId(), "the caller's id is used when the reply has none");
        // Of the three NAV elements only U3 is kept: U1's value 'x' cannot be read and U2 has no
        // value.
        assertEquals(1, r.getNavByAccount().size());
        assertEquals(5.0, r.getNavByAccount().get("U3").getValue());
        assertEquals(1, r.getPortfolios().size(), "a portfolio without account is skipped");
        Portfolio p = r.getPortfolios().get(0);
        assertNull(p.getPosition(ContractID.valueOf("1")), "unreadable pnl drops the position");
        // Position 2 carries only rpnlbase and no rpnl, and it is still kept under the fifo
        // method.
        assertEquals(4.0, p.getPosition(ContractID.valueOf("2")).getRealizedPnlInBaseCurrency());
        assertTrue(p.getCashPositions().isEmpty(), "cash without base pnl is dropped when a method is set");
    }
}
