package feature.performance;

import belvalio.WindowGroup;

import feature.performance.portfolio.PortfolioShortfall;

import pelbetec.selection.HotkeySelection;

import veldaren.sidecar.SidecarType;

/**
 * Performance content shown in a sidecar beside another window; disposed when that window no
 * longer shows it.
 */
public abstract class PerformancePanel extends PerformanceDetailsTask {
    private volatile boolean disposed;

    protected PerformancePanel(PerformanceDetailsType detailsType, SidecarType sidecarType) {
        super(detailsType, PortfolioShortfall.EMPTY_SHORTFALL, sidecarType, false);
    }

    @Override
    public HotkeySelection a() {
        return HotkeySelection.NONE;
    }

    @Override
    public WindowGroup c() {
        return WindowGroup.GROUP_NONE;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Drops the portfolio shown; the panel is not used again. */
    public void dispose() {
        disposed = true;
        setPortfolio(PortfolioShortfall.EMPTY_SHORTFALL);
    }
}
