package feature.performance;

import java.awt.Window;

import feature.performance.portfolio.PortfolioShortfall;

import jclient.Contract2;

import jfix.FixCharUtil;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarType;

/**
 * A view of performance figures for one instrument (a quote details tile, a sidecar): the
 * instrument, the portfolio and greeks it is evaluated with, and how its window is placed and
 * titled. Subclasses say what they show.
 */
public abstract class InstrumentPerformanceView {

    /** The instrument the figures are for. */
    public abstract Contract2 getInstrument();

    /** Releases the subscriptions and timers of the view; it is not used afterwards. */
    public abstract void dispose();

    /** The FIX character of the view's requests. */
    protected abstract FixCharUtil getFixChar();

    /** Where the view's window goes beside its parent; null when it has no window of its own. */
    public abstract SidecarPlacement getPlacement(Window parent);

    public abstract boolean isResizable();

    public abstract boolean isClosable();

    public abstract String getTitle();

    /** A contract's or a portfolio's figures. */
    public abstract PerformanceDetailsType getDetailsType();

    /** The portfolio the figures are evaluated in. */
    public abstract PortfolioShortfall getPortfolio();

    public abstract SidecarType getSidecarType();

    /** The FIX details of the view's requests; null when it sends none. */
    public abstract Object getFixDetails();

    /** Whether the greeks are the contract's or the position's. */
    public abstract GreeksType getGreeksType();
}
