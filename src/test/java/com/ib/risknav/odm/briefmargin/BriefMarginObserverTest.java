package com.ib.risknav.odm.briefmargin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import bravania.OdmTransporterObserverITF;
import calvarel.Directory;
import calvarel.RiskNavAdapterIf;

/** A brief margin reply reaches the requester as the parsed margin report or as the error it carries. */
class BriefMarginObserverTest {

    private static final String XML = "<?xml version=\"1.0\"?><MarginStudySnapshot id=\"7\" baseCurrency=\"USD\">"
            + "<Margin currency=\"USD\" initial=\"1000\" maintenance=\"800\"/>"
            + "<Margin currency=\"EUR\" initial=\"100\" maintenance=\"50\" toUsd=\"1.2\"/><Excluded conid=\"8314\"/></MarginStudySnapshot>";

    private final List<Object> heard = new ArrayList<>();
    private final OdmTransporterObserverITF observer = BriefMarginUtils.createBriefMarginObserver(new BriefMarginCallbackIf() {
        public void onBriefMarginSuccess(BriefMarginReport report) { heard.add(report); }

        public void onBriefMarginError(String message) { heard.add(message); }
    });

    private Object reply(String text) {
        observer.onResponseReady(1L, text);
        return heard.remove(0);
    }

    private Object replyInParts(String commandLine, String rest) {
        byte[] xml = XML.getBytes(StandardCharsets.UTF_8);
        observer.onResponseReady(1L, null, (commandLine + " msglen=" + xml.length + "\n" + XML + rest).getBytes(StandardCharsets.UTF_8));
        return heard.remove(0);
    }

    private static void adapterSupporting(String feature) {
        Directory.getInstance().setRiskNavAdapter((RiskNavAdapterIf) Proxy.newProxyInstance(RiskNavAdapterIf.class.getClassLoader(),
                new Class<?>[] {RiskNavAdapterIf.class}, (p, m, a) -> feature.equals(a[0])));
    }

    @AfterEach
    void dropAdapter() { Directory.getInstance().setRiskNavAdapter(null); }

    @Test
    void reportGivesTheTotalMarginInTheBaseCurrency() {
        BriefMarginReport report = (BriefMarginReport) reply(" " + XML + "\n");
        assertEquals("7", report.getId());
        assertEquals(1120.0, report.getTotalMargin().getInitial(), 1e-9); // 1000 + 100 EUR at 1.2
        assertEquals(860.0, report.getTotalMargin().getMaintenance(), 1e-9);
        assertEquals(1, report.getExcludedConidCount());
    }

    @Test
    void reportInPartsKeepsItsFiles() {
        BriefMarginReport report = (BriefMarginReport) replyInParts("cmd=OK parts=2", "filename=scan.csv msglen=3\nabc");
        assertEquals(1120.0, report.getTotalMargin().getInitial(), 1e-9);
        assertArrayEquals("abc".getBytes(), report.getFiles().get("scan.csv"));
    }

    @Test
    void transferableReportIsTakenOnlyWhereSupported() {
        String nok = "cmd=NOK error=RiskNav.Margin_Too_High transferable=true parts=1";
        adapterSupporting("SomethingElse");
        assertEquals("RiskNav.Margin_Too_High", replyInParts(nok, ""));
        adapterSupporting("TransferableMarginResponse");
        assertEquals(1120.0, ((BriefMarginReport) replyInParts(nok, "")).getTotalMargin().getInitial(), 1e-9);
    }

    @Test
    void nokReplyBecomesItsReasonOrItsError() {
        assertEquals("Portfolio too large", reply("<xml><result>NOK</result><code>42</code><reason>Portfolio too large</reason></xml>"));
        assertEquals("Timeout", replyInParts("cmd=NOK code=5 reason=Timeout", ""));
        assertEquals("RiskNav.Odm_Timeout", reply("<xml><result>NOK</result><error>RiskNav.Odm_Timeout</error></xml>"));
        assertEquals("Margin.Invalid_Result", reply("<xml><result>NOK</result></xml>")); // no error named
        assertEquals("RiskNav.Odm_Invalid_Margin_Result", reply("<MarginStudySnapshot>")); // unreadable
    }
}
