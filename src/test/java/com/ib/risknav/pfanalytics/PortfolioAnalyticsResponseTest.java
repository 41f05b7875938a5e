/*
 * Feeds PortfolioAnalyticsResponse.success hand-written XML answers to a yearly request for
 * account U1 with id 7 and checks what is read out. A well-formed answer gives a NAV per account,
 * keeps portfolios and their cash lines, and drops the W-period portfolio and any position without
 * pnl. Unparsable XML still yields a response, marked as an error and carrying the request id.
 */
package com.ib.risknav.pfanalytics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** The server's portfolio analytics answer read into portfolios, positions and NAVs. */
class PortfolioAnalyticsResponseTest {

    private static final PortfolioAnalyticsRequest REQUEST =
            new PortfolioAnalyticsRequest.Builder(PeriodType.Y).account("U1").id("7").build();

    @Test
    void readsPortfoliosPositionsAndNav() {
        PortfolioAnalyticsResponse r = PortfolioAnalyticsResponse.success(REQUEST,
                "<Result date='20261214'><NAV acc='U1' curr='USD' value='1500.5'/>"
                        + "<Portfolio acc='U1' base='USD' period='Y' pnlcalc='fifo'>"
                        + "<Position conid='265598' curr='USD' rpnl='12.5' mtm='3'/>"
                        + "<Position conid='8314' curr='USD'/>"
                        + "<Cash curr='EUR' rpnlbase='-2'/></Portfolio>"
                        + "<Portfolio acc='U2' base='USD' period='W'/></Result>");

        assertFalse(r.isError());
        assertEquals("7", r.getRequestId());
        assertEquals(1500.5, r.getNavByAccount().get("U1").getValue());
        // The NAV takes its date from the enclosing Result element.
        assertEquals("20261214", r.getNavByAccount().get("U1").getDate());
        assertEquals(1, r.getPortfolios().size(), "a portfolio of an unknown period is skipped");
        Portfolio p = r.getPortfolios().get(0);
        assertEquals(12.5, p.getPosition(ContractID.valueOf("265598")).getRealizedPnl());
        assertNull(p.getPosition(ContractID.valueOf("8314")), "a position without pnl is dropped");
        // The Cash element becomes a cash position whose rpnlbase of -2 is its realized pnl in
        // base currency.
        assertEquals(-2.0, p.getCashPositions().get(0).getRealizedPnlInBaseCurrency());
    }

    @Test
    void malformedAnswerIsAnError() {
        // The answer stops mid-tag, yet success still returns a response rather than throwing.
        PortfolioAnalyticsResponse r = PortfolioAnalyticsResponse.success(REQUEST, "<Result");
        assertTrue(r.isError());
        assertEquals("7", r.getRequestId());
    }
}
