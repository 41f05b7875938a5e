package feature.performance;

import feature.performance.portfolio.PortfolioShortfall;

import veldaren.sidecar.SidecarType;

/**
 * What a performance details window shows: its kind, the portfolio it is about, and the sidecar
 * it was opened from (null when opened on its own).
 */
public class PerformanceDetailsModel {
    private final PerformanceDetailsType detailsType;
    private final SidecarType sidecarType;
    private volatile PortfolioShortfall portfolio;

    public PerformanceDetailsModel(PerformanceDetailsType detailsType, PortfolioShortfall portfolio,
            SidecarType sidecarType) {
        this.detailsType = detailsType;
        this.portfolio = portfolio;
        this.sidecarType = sidecarType;
    }

    public PerformanceDetailsType getDetailsType() {
        return detailsType;
    }

    /** The sidecar the details were opened from; null for a window of its own. */
    public SidecarType getSidecarType() {
        return sidecarType;
    }

    public PortfolioShortfall getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(PortfolioShortfall portfolio) {
        this.portfolio = portfolio;
    }
}
