package feature.performance.scenario.model;

import feature.performance.GreeksType;
import feature.performance.detailswindow.PortfolioBreakdownChartType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.configuration.data.QuoteElement;

/**
 * The user's settings of the portfolio performance views: the side panel and its width, the
 * greeks shown by default, the reference contracts and the benchmark, the breakdown chart, and
 * whether positions are shown as stale or live.
 */
public class PerformanceScenarioTraderConfig {
    /** Set while scenario panels check the kind of their content before they pass date changes on. */
    private static volatile int checkFlag;
    /** Set while delayed positions count as stale as frozen ones do. */
    private static volatile int flowFlag = 1;

    private volatile boolean sidePanelShown = true;
    private volatile boolean narrowPanel;
    private volatile GreeksType defaultGreeksType = GreeksType.Contract;
    private volatile boolean staleShown;
    private volatile boolean liveShown = true;
    private volatile boolean initialized;
    private final trader.configuration.data.ArQuoteElements referenceContracts = new trader.configuration.data.ArQuoteElements();
    private volatile QuoteElement referenceContract;
    private volatile QuoteElement benchmark;
    private volatile PortfolioBreakdownChartType breakdownChartType = PortfolioBreakdownChartType.BY_ASSET_CLASS;

    public static int getCheckFlag() {
        return checkFlag;
    }

    public static void setCheckFlag(int flag) {
        checkFlag = flag;
    }

    public static int getFlowFlag() {
        return flowFlag;
    }

    public static void setFlowFlag(int flag) {
        flowFlag = flag;
    }

    private volatile boolean shown;

    /** Whether the performance details are shown beside the order confirmation. */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** True while the side panel is shown beside the performance view. */
    public boolean aK() {
        return sidePanelShown;
    }

    public void setSidePanelShown(boolean shown) {
        sidePanelShown = shown;
    }

    /** True when the side panel is drawn narrow. */
    public boolean aL() {
        return narrowPanel;
    }

    public void setNarrowPanel(boolean narrow) {
        narrowPanel = narrow;
    }

    /** The greeks shown for a position unless it asks otherwise. */
    public GreeksType aM() {
        return defaultGreeksType;
    }

    public void setDefaultGreeksType(GreeksType type) {
        defaultGreeksType = type == null ? GreeksType.Contract : type;
    }

    /** Marks the positions shown as stale, or not. */
    public void r(boolean stale) {
        staleShown = stale;
    }

    public boolean isStaleShown() {
        return staleShown;
    }

    /** Marks the positions shown as live, or not. */
    public void s(boolean live) {
        liveShown = live;
    }

    public boolean isLiveShown() {
        return liveShown;
    }

    /** True once the reference contracts were set up the first time. */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** The contracts the user can compare the portfolio with; callers add to it. */
    public trader.configuration.data.ArQuoteElements getReferenceContracts() {
        return referenceContracts;
    }

    /** The contract the portfolio is compared with now; the first reference contract until one is picked. */
    public QuoteElement getReferenceContract() {
        QuoteElement picked = referenceContract;
        return picked != null || referenceContracts.isEmpty() ? picked : referenceContracts.get(0);
    }

    public void setReferenceContract(QuoteElement element) {
        referenceContract = element;
        if (element != null && !referenceContracts.contains(element)) {
            referenceContracts.add(element);
        }
    }

    public QuoteElement getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(QuoteElement benchmark) {
        this.benchmark = benchmark;
    }

    public PortfolioBreakdownChartType getBreakdownChartType() {
        return breakdownChartType;
    }

    public void setBreakdownChartType(PortfolioBreakdownChartType type) {
        breakdownChartType = type == null ? PortfolioBreakdownChartType.BY_ASSET_CLASS : type;
    }
}
