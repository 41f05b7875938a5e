package app.portfolio;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jclient.ClientContext;

import jutils.async.TaskTimer;

/**
 * The portfolio analysis part of the session: the timer and the worker thread its background work
 * runs on, and the counts of how its features are used.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private final TaskTimer scheduler = new TaskTimer("PortfolioAnalysis-timer");
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PortfolioAnalysis-worker");
        t.setDaemon(true);
        return t;
    });
    private final IAUsageStatistics tracker = new IAUsageStatistics();

    private AppContext() {
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The analytics engine the portfolio views reach the model through. */
    public com.ib.nia.Nia getNiaClient() {
        return com.ib.nia.Nia.instance();
    }

    /** Runs work after a delay. */
    public TaskTimer getScheduler() {
        return scheduler;
    }

    /** Runs work in order on one background thread. */
    public Executor executor() {
        return executor;
    }

    /** Counts the use of the features for the usage report. */
    public IAUsageStatistics tracker() {
        return tracker;
    }

    /** Same as tracker(). */
    public IAUsageStatistics getUsageStatistics() {
        return tracker;
    }

    private final OnDemandRiskServiceMgr riskServiceMgr = new OnDemandRiskServiceMgr();

    /** Sends the exposure fee requests to the on-demand risk service. */
    public OnDemandRiskServiceMgr ondemandRiskServiceMgr() {
        return riskServiceMgr;
    }

    private final com.ib.nia.service.InterestRateModule interestRates = new com.ib.nia.service.InterestRateModule();

    /** The interest rate curves of the model, by currency and channel. */
    public com.ib.nia.service.InterestRateModule getInterestRateModule() {
        return interestRates;
    }

    private app.dependency.ValidContractCache contractCache;

    /** The contracts the analysis refers to, each loaded from the server once and shared. */
    public synchronized app.dependency.ValidContractCache getContractCache() {
        if (contractCache == null) {
            contractCache = new app.dependency.ValidContractCache(ClientContext.getInstance());
        }
        return contractCache;
    }

    private volatile PortfolioBuilder portfolioBuilder;

    /** The builder of the session's account portfolios; null until the portfolio service installs one. */
    public PortfolioBuilder portfolioBuilder() {
        return portfolioBuilder;
    }

    public void setPortfolioBuilder(PortfolioBuilder builder) {
        this.portfolioBuilder = builder;
    }

    /** Makes the analyses of exposure portfolios. */
    public static final class AnalysisFactory {
        private AnalysisFactory() {
        }

        /** A new analysis of the portfolio. */
        public calvarel.ia.PortfolioAnalysisIf createAnalysis(ExposurePortfolio portfolio) {
            return new PortfolioAnalysis(portfolio);
        }
    }

    private final AnalysisFactory analysisFactory = new AnalysisFactory();

    /** Makes the analyses of the exposure portfolios, e.g. what-if portfolios loaded from files. */
    public AnalysisFactory getAnalysisFactory() {
        return analysisFactory;
    }

    public PortfolioBuilder getPortfolioBuilder() {
        return portfolioBuilder();
    }

    private final PortfolioRegistry portfolioRegistry = new PortfolioRegistry();

    /** The analyses of the account portfolios. */
    public PortfolioRegistry getPortfolioRegistry() {
        return portfolioRegistry;
    }

    private final LtdService ltdService = new LtdService(ClientContext::getInstance);

    /** Looks up the last trading days of the derivatives of an underlying. */
    public LtdService getLtdService() {
        return ltdService;
    }

    /** The session is connected, so requests to the server can be made. */
    public boolean isReady() {
        return ClientContext.isConnected();
    }
}
