package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;

import org.junit.jupiter.api.*;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.pfanalytics.*;

import calvarel.Directory;
import calvarel.IaAdapterIf;
import calvarel.ia.TheoreticalPriceSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.trading.*;
import jclient.ClientContext;

/** Portfolio analytics asked per account and period, stored from the answers, and summed onto risk positions. */
class PortfolioAnalyticsManagerTest {
    private final List<PortfolioAnalyticsRequest> sent = new ArrayList<>();
    private final List<Consumer<PortfolioAnalyticsResponse>> consumers = new ArrayList<>();
    private final CountDownLatch ready = new CountDownLatch(1);
    private final PortfolioAnalyticsManager manager = new PortfolioAnalyticsManager(new PortfolioDataListener() {
        @Override public void update(TheoreticalPriceSet priceSet) { }
        @Override public void onPortfolioAnalyticsDataReady() { ready.countDown(); }
    });

    @SuppressWarnings("unchecked")
    @BeforeEach
    void start() {
        ClientContext session = new ClientContext(null);
        ClientContext.install(session);
        session.accountSupport().accountModel().setModelAccounts("M1", List.of("U1", "U2"));
        IaAdapterIf adapter = (IaAdapterIf) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IaAdapterIf.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("getPortfolioAnalytics")) {
                        sent.add((PortfolioAnalyticsRequest) args[0]);
                        consumers.add((Consumer<PortfolioAnalyticsResponse>) args[1]);
                    }
                    return null;
                });
        Directory.getInstance().stopDirectory();
        Directory.getInstance().startDirectory(adapter);
    }

    @AfterEach
    void stop() {
        Directory.getInstance().stopDirectory();
        ClientContext.install(null);
    }

    private static String portfolio(String account, String period, String rpnl, String rpnlBase) {
        return "<Portfolio acc='" + account + "' base='USD' period='" + period + "' pnlcalc='fifo'>"
                + "<Position conid='8314' curr='EUR' rpnl='" + rpnl + "' rpnlbase='" + rpnlBase + "' mtm='1' mtmbase='2'/></Portfolio>";
    }

    private static void assertPnl(String expected, RiskPosition p, ExtendedAttributeDescriptor<BigDecimal> d) {
        assertEquals(0, new BigDecimal(expected).compareTo(p.getExtendedAttribute(d)), d.toString());
    }

    @Test
    void answersForAllAccountsAreSummedPerPeriodOntoThePosition() throws Exception {
        manager.requestData(new PortfolioAnalyticsRequest.Builder(PeriodType.Y, PeriodType.M), "All");
        assertEquals(1, sent.size());
        assertEquals(Set.of("U1", "U2"), sent.get(0).getAccounts());
        consumers.get(0).accept(PortfolioAnalyticsResponse.success(sent.get(0), "<Result date='20261214'>"
                + portfolio("U1", "Y", "10", "11") + portfolio("U2", "Y", "-4", "-5")
                + portfolio("U1", "M", "3", "4") + portfolio("U2", "M", "1", "1") + "</Result>"));
        assertTrue(ready.await(5, TimeUnit.SECONDS), "the listener is told on the event thread");

        RiskPosition all = new RiskPosition(ContractID.valueOf(8314), () -> "All");
        assertEquals(8, manager.decorateRiskPositions(all).size());
        assertPnl("6", all, RiskPositionDescriptors.PNL_REALIZED_YTD);
        assertPnl("6", all, RiskPositionDescriptors.PNL_REALIZED_YTD_BASE);
        assertPnl("4", all, RiskPositionDescriptors.PNL_REALIZED_MTD);
        assertPnl("5", all, RiskPositionDescriptors.PNL_REALIZED_MTD_BASE);
        assertPnl("4", all, RiskPositionDescriptors.PNL_MTM_MTD_BASE);
        assertTrue(manager.decorateRiskPositions(all).isEmpty(), "unchanged values are neither written nor reported");
        assertEquals(Set.of(ContractID.valueOf(8314)), manager.getContractIds("U2"));

        RiskPosition unknown = new RiskPosition(ContractID.valueOf(8314), () -> "U9");
        unknown.setExtAttrByEAD(RiskPositionDescriptors.PNL_REALIZED_YTD, BigDecimal.ONE);
        manager.decorateRiskPositions(unknown);
        assertNull(unknown.getExtendedAttribute(RiskPositionDescriptors.PNL_REALIZED_YTD), "an account without data has no totals");
    }

    @Test
    void periodsAlreadyAskedAreLeftOutUntilARejectionGivesThemBack() throws Exception {
        manager.requestData(new PortfolioAnalyticsRequest.Builder(PeriodType.Y), "U1");
        manager.requestData(new PortfolioAnalyticsRequest.Builder(PeriodType.Y), "U1");
        assertEquals(1, sent.size(), "a repeat while the first is in flight is skipped");
        manager.requestData(new PortfolioAnalyticsRequest.Builder(PeriodType.Y, PeriodType.M), "U1");
        assertEquals(Set.of(PeriodType.M), sent.get(1).getPeriods());

        CountDownLatch rejected = new CountDownLatch(1);
        consumers.get(0).accept(PortfolioAnalyticsResponse.rejected(sent.get(0), "busy"));
        javax.swing.SwingUtilities.invokeLater(rejected::countDown);
        assertTrue(rejected.await(5, TimeUnit.SECONDS));
        manager.requestData(new PortfolioAnalyticsRequest.Builder(PeriodType.Y, PeriodType.M), "U1");
        assertEquals(3, sent.size());
        assertEquals(Set.of(PeriodType.Y), sent.get(2).getPeriods());
        assertEquals(1L, ready.getCount(), "a rejection tells no listener");
    }
}
