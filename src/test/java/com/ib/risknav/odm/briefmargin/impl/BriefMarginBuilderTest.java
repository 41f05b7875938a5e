package com.ib.risknav.odm.briefmargin.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.MarginBean;

/** A margin report read from the server's XML: its margins per currency, their total in the base currency, and its parts. */
class BriefMarginBuilderTest {

    private static final Currency EUR = Currency.valueOf("EUR");
    private static final Currency USD = Currency.valueOf("USD");

    private static BriefMarginReport parse(String body) throws Exception {
        return BriefMarginParser.parse("<MarginStudySnapshot id=\"7\" name=\"Study\" snapshot=\"true\" timeStamp=\"20240102\""
                + " baseCurrency=\"EUR\" baseToUsdRate=\"1.25\">" + body + "</MarginStudySnapshot>", null);
    }

    @Test
    void marginsAreListedPerCurrencyAndTotalledInTheBaseCurrency() throws Exception {
        BriefMarginReport report = parse("<Margin currency=\"USD\" initial=\"100\" maintenance=\"50\" toUsd=\"1\"/>"
                + "<Margin currency=\"EUR\" initial=\"10\" maintenance=\"5\" toUsd=\"1.25\"/>"
                + "<Rate currency=\"USD\" toUsd=\"1\"/><Excluded conid=\"42\"/><Segment name=\"S\"/>");
        // 100 USD at 1/1.25 is 80 EUR
        MarginBean total = report.getTotalMargin();
        assertEquals(EUR, total.getCurrency());
        assertEquals(90, total.getInitial(), 1e-9);
        assertEquals(45, total.getMaintenance(), 1e-9);
        assertEquals(Set.of(USD, EUR), report.getMarginCurrencies());
        assertEquals(100, report.getMargin(USD).getInitial(), 1e-9);
        assertEquals(1.25, report.getToUsdExhcangeRate(EUR), 1e-9);
        assertTrue(Double.isNaN(report.getToUsdExhcangeRate(Currency.valueOf("JPY"))));
        assertEquals("7", report.getId());
        assertTrue(report.isSnapshot());
        assertEquals(Set.of(ContractID.valueOf("42")), report.getExcludedConids());
        assertSame(report, report.getSegmentByName("S").getReport());
    }

    @Test
    void aReportWithoutMarginsTotalsZeroAndItsPartsCannotBeChanged() throws Exception {
        BriefMarginReport report = parse("");
        assertEquals(EUR, report.getTotalMargin().getCurrency());
        assertEquals(0, report.getTotalMargin().getInitial());
        assertTrue(report.getMarginCurrencies().isEmpty());
        assertEquals(0, report.getExcludedConidCount());
        assertThrows(UnsupportedOperationException.class, () -> report.getExcludedConids().add(ContractID.valueOf("1")));
        assertThrows(UnsupportedOperationException.class, () -> report.getFiles().put("a", new byte[0]));

        BriefMarginReport nok = BriefMarginParser.parse("<xml><result>NOK</result></xml>", null);
        assertFalse(nok.isValid());
        assertNull(nok.getTotalMargin().getCurrency());
        assertEquals(0, nok.getTotalMargin().getInitial());
    }
}
