package feature.benchmarker.comparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.OrderRow;

import jutils.StringUtils;

/**
 * A row of the benchmarker comparison table: a portfolio set against a benchmark index. The row
 * keeps the portfolio holdings and the daily return series of both sides; {@link #update} reruns
 * the regression (alpha, beta, R squared), the risk figures (value at risk, expected shortfall)
 * and the P&amp;L totals that the comparison columns show. Values not known yet are
 * {@code Double.MAX_VALUE}.
 */
public class BenchmarkComparison extends OrderRow {

    /** Confidence level of the historical value at risk and expected shortfall. */
    private static final double CONFIDENCE = 0.95;

    /** Holdings above this count are summarised as "top" items in the summary tooltip. */
    private static final int TOP_ITEMS = 10;

    private final Input input;
    private final Benchmark benchmark;
    private final Pnl pnl = new Pnl();
    private final Risk risk = new Risk();
    private final RiskStats riskStats = new RiskStats();
    private volatile Result result = new Result(null, new Statistics(), new Metrics());

    /**
     * Creates the comparison of the given portfolio against the given benchmark contract.
     *
     * @param portfolio the portfolio side
     * @param benchmarkContract the index the portfolio is compared with
     */
    public BenchmarkComparison(Portfolio portfolio, Contract2 benchmarkContract) {
        this.input = new Input(portfolio, benchmarkContract);
        this.benchmark = new Benchmark(benchmarkContract);
    }

    public Input getInput() {
        return input;
    }

    public Benchmark getBenchmark() {
        return benchmark;
    }

    public Result getResult() {
        return result;
    }

    public Pnl getPnl() {
        return pnl;
    }

    public Risk getRisk() {
        return risk;
    }

    public RiskStats getRiskStats() {
        return riskStats;
    }

    /**
     * Recomputes every figure from the daily returns of the portfolio and of the benchmark
     * (fractions, oldest first, the same days on both sides), then repaints the row.
     *
     * @param name display name of the result, such as the period compared
     * @param portfolioReturns daily returns of the portfolio
     * @param benchmarkReturns daily returns of the benchmark
     */
    public void update(String name, double[] portfolioReturns, double[] benchmarkReturns) {
        int days = Math.min(portfolioReturns.length, benchmarkReturns.length);
        Portfolio portfolio = input.getPortfolio();

        Metrics relative = Metrics.regress(portfolioReturns, benchmarkReturns, days);
        benchmark.result = relative;

        Statistics statistics = new Statistics();
        statistics.portfolioPct = days == 0 ? Double.MAX_VALUE : compound(portfolioReturns, days) * 100;
        statistics.indexPct = days == 0 ? Double.MAX_VALUE : compound(benchmarkReturns, days) * 100;
        statistics.rSquared = relative.getRSquared();
        statistics.netLiquidation = portfolio.getNetLiquidation();
        List<Contract2> byValue = portfolio.getContractsByValue();
        statistics.summaryItems = byValue.size() > TOP_ITEMS
                ? new ArrayList<>(byValue.subList(0, TOP_ITEMS)) : byValue;
        statistics.metricsItems = new ArrayList<>(riskStats.getMissingContracts());

        pnl.update(portfolio);
        risk.update(portfolioReturns, days, portfolio.getNetLiquidation());
        riskStats.update(relative, risk);

        result = new Result(name, statistics, relative);
        fireChanged();
    }

    /**
     * Records the contracts whose price history was missing, so they were left out of the beta.
     *
     * @param contracts the contracts without data
     */
    public void setMissingContracts(List<Contract2> contracts) {
        riskStats.missingContracts = new ArrayList<>(contracts);
    }

    private static double compound(double[] returns, int days) {
        double growth = 1;
        for (int i = 0; i < days; i++) {
            growth *= 1 + returns[i];
        }
        return growth - 1;
    }

    /**
     * The two sides compared: the portfolio and the benchmark contract.
     */
    public static class Input {
        private final Portfolio portfolio;
        private final Contract2 benchmark;

        Input(Portfolio portfolio, Contract2 benchmark) {
            this.portfolio = portfolio;
            this.benchmark = benchmark;
        }

        public Portfolio getPortfolio() {
            return portfolio;
        }

        public Contract2 getBenchmark() {
            return benchmark;
        }
    }

    /**
     * The holdings of the compared portfolio and its net liquidation value of the previous day.
     */
    public static class Portfolio {
        private final List<Holding> positions = new ArrayList<>();
        private double prevDayNlv = Double.MAX_VALUE;
        private double cash;

        /** Adds or replaces the holding of the holding's contract. */
        public synchronized void addPosition(Holding holding) {
            positions.removeIf(h -> h.getContract().equals(holding.getContract()));
            positions.add(holding);
        }

        public synchronized List<Holding> getPositions() {
            return new ArrayList<>(positions);
        }

        public double getPrevDayNlv() {
            return prevDayNlv;
        }

        public void setPrevDayNlv(double prevDayNlv) {
            this.prevDayNlv = prevDayNlv;
        }

        public void setCash(double cash) {
            this.cash = cash;
        }

        /** The cash plus the market value of every holding. */
        public synchronized double getNetLiquidation() {
            if (positions.isEmpty() && cash == 0) {
                return Double.MAX_VALUE;
            }
            double total = cash;
            for (Holding h : positions) {
                total += h.getMarketValue();
            }
            return total;
        }

        /** The contracts held, largest absolute market value first. */
        synchronized List<Contract2> getContractsByValue() {
            List<Holding> sorted = new ArrayList<>(positions);
            sorted.sort((a, b) -> Double.compare(Math.abs(b.getMarketValue()), Math.abs(a.getMarketValue())));
            List<Contract2> contracts = new ArrayList<>();
            for (Holding h : sorted) {
                contracts.add(h.getContract());
            }
            return contracts;
        }
    }

    /**
     * One holding of the portfolio: its market value now and at the previous close, and the
     * P&amp;L realized on it today.
     */
    public static class Holding {
        private final Contract2 contract;
        private final double marketValue;
        private final double prevMarketValue;
        private final double realizedPnl;

        public Holding(Contract2 contract, double marketValue, double prevMarketValue, double realizedPnl) {
            this.contract = contract;
            this.marketValue = marketValue;
            this.prevMarketValue = prevMarketValue;
            this.realizedPnl = realizedPnl;
        }

        public Contract2 getContract() {
            return contract;
        }

        public double getMarketValue() {
            return marketValue;
        }

        public double getPrevMarketValue() {
            return prevMarketValue;
        }

        public double getRealizedPnl() {
            return realizedPnl;
        }
    }

    /**
     * The benchmark side: its contract and the portfolio's metrics relative to it.
     */
    public static class Benchmark {
        private final Contract2 contract;
        private volatile Metrics result = new Metrics();

        Benchmark(Contract2 contract) {
            this.contract = contract;
        }

        public Contract2 getContract() {
            return contract;
        }

        public Metrics getResult() {
            return result;
        }
    }

    /**
     * Regression of the portfolio's returns on the benchmark's: alpha (daily excess return),
     * beta and R squared.
     */
    public static class Metrics {
        private double alpha = Double.MAX_VALUE;
        private double beta = Double.MAX_VALUE;
        private double rSquared = Double.MAX_VALUE;

        public double getAlpha() {
            return alpha;
        }

        public double getBeta() {
            return beta;
        }

        public double getRSquared() {
            return rSquared;
        }

        /** Least squares of y on x over the first days values; unknown values below two days. */
        static Metrics regress(double[] y, double[] x, int days) {
            Metrics m = new Metrics();
            if (days < 2) {
                return m;
            }
            double meanX = 0;
            double meanY = 0;
            for (int i = 0; i < days; i++) {
                meanX += x[i];
                meanY += y[i];
            }
            meanX /= days;
            meanY /= days;
            double sxx = 0;
            double syy = 0;
            double sxy = 0;
            for (int i = 0; i < days; i++) {
                double dx = x[i] - meanX;
                double dy = y[i] - meanY;
                sxx += dx * dx;
                syy += dy * dy;
                sxy += dx * dy;
            }
            if (sxx == 0) {
                return m;
            }
            m.beta = sxy / sxx;
            m.alpha = meanY - m.beta * meanX;
            m.rSquared = syy == 0 ? 1 : (sxy * sxy) / (sxx * syy);
            return m;
        }
    }

    /**
     * The outcome of the last {@link BenchmarkComparison#update}: its name, the statistics and
     * the relative metrics.
     */
    public static class Result {
        private final String name;
        private final Statistics statistics;
        private final Metrics relativeMetrics;

        Result(String name, Statistics statistics, Metrics relativeMetrics) {
            this.name = name;
            this.statistics = statistics;
            this.relativeMetrics = relativeMetrics;
        }

        /** The name given to the update, null before the first one. */
        public String getName() {
            return name;
        }

        public Statistics getStatistics() {
            return statistics;
        }

        public Metrics getRelativeMetrics() {
            return relativeMetrics;
        }

        /** Whether an update has run and produced a beta. */
        public boolean isAvailable() {
            return name != null && StringUtils.isValid(relativeMetrics.getBeta());
        }
    }

    /**
     * Period figures of the comparison: the returns of both sides in percent, R squared, the net
     * liquidation value and the contracts listed in the tooltips.
     */
    public static class Statistics {
        private double portfolioPct = Double.MAX_VALUE;
        private double indexPct = Double.MAX_VALUE;
        private double rSquared = Double.MAX_VALUE;
        private double netLiquidation = Double.MAX_VALUE;
        private List<Contract2> summaryItems = Collections.emptyList();
        private List<Contract2> metricsItems = Collections.emptyList();

        public double getPortfolioPct() {
            return portfolioPct;
        }

        public double getIndexPct() {
            return indexPct;
        }

        public double getRSquared() {
            return rSquared;
        }

        public boolean hasNetLiquidation() {
            return StringUtils.isValid(netLiquidation);
        }

        public double getNetLiquidation() {
            return netLiquidation;
        }

        /** The largest holdings, listed in the summary tooltip. */
        public List<Contract2> getSummaryItems() {
            return summaryItems;
        }

        /** The holdings left out of the metrics for want of data. */
        public List<Contract2> getMetricsItems() {
            return metricsItems;
        }
    }

    /**
     * Today's P&amp;L of the portfolio: the change of its holdings since the previous close plus
     * what was realized.
     */
    public static class Pnl {
        private double dailyPnl = Double.MAX_VALUE;
        private double realizedPnl = Double.MAX_VALUE;

        void update(Portfolio portfolio) {
            List<Holding> holdings = portfolio.getPositions();
            if (holdings.isEmpty()) {
                dailyPnl = Double.MAX_VALUE;
                realizedPnl = Double.MAX_VALUE;
                return;
            }
            double daily = 0;
            double realized = 0;
            for (Holding h : holdings) {
                realized += h.getRealizedPnl();
                daily += h.getMarketValue() - h.getPrevMarketValue() + h.getRealizedPnl();
            }
            dailyPnl = daily;
            realizedPnl = realized;
        }

        public double getDailyPnl() {
            return dailyPnl;
        }

        public double getRealizedPnl() {
            return realizedPnl;
        }

        /** The gross exposure of the row's portfolio: the sum of absolute market values. */
        public double getExposure(BenchmarkComparison row) {
            List<Holding> holdings = row.getInput().getPortfolio().getPositions();
            if (holdings.isEmpty()) {
                return Double.MAX_VALUE;
            }
            double exposure = 0;
            for (Holding h : holdings) {
                exposure += Math.abs(h.getMarketValue());
            }
            return exposure;
        }
    }

    /**
     * Historical one-day risk of the portfolio at {@link #CONFIDENCE}, in money: the loss not
     * exceeded on that share of days (value at risk) and the mean loss beyond it (expected
     * shortfall).
     */
    public static class Risk {
        private double valueAtRisk = Double.MAX_VALUE;
        private double estimatedShortfall = Double.MAX_VALUE;

        void update(double[] returns, int days, double netLiquidation) {
            if (days == 0 || !StringUtils.isValid(netLiquidation)) {
                valueAtRisk = Double.MAX_VALUE;
                estimatedShortfall = Double.MAX_VALUE;
                return;
            }
            double[] sorted = new double[days];
            System.arraycopy(returns, 0, sorted, 0, days);
            java.util.Arrays.sort(sorted);
            int tail = Math.max(1, (int) Math.floor(days * (1 - CONFIDENCE)));
            double tailSum = 0;
            for (int i = 0; i < tail; i++) {
                tailSum += sorted[i];
            }
            valueAtRisk = -sorted[tail - 1] * netLiquidation;
            estimatedShortfall = -(tailSum / tail) * netLiquidation;
        }

        public double getValueAtRisk() {
            return valueAtRisk;
        }

        public double getEstimatedShortfall() {
            return estimatedShortfall;
        }
    }

    /**
     * The risk figures shown in the risk columns, and the contracts left out of them.
     */
    public static class RiskStats {
        private double beta = Double.MAX_VALUE;
        private double estimatedShortfall = Double.MAX_VALUE;
        private List<Contract2> missingContracts = Collections.emptyList();

        void update(Metrics metrics, Risk risk) {
            beta = metrics.getBeta();
            estimatedShortfall = risk.getEstimatedShortfall();
        }

        /** Whether the risk figures are computed. */
        public boolean hasData() {
            return StringUtils.isValid(beta);
        }

        public double getBeta() {
            return beta;
        }

        public double getEstimatedShortfall() {
            return estimatedShortfall;
        }

        public List<Contract2> getMissingContracts() {
            return missingContracts;
        }
    }
}
