/*
 * The base Swing action for portfolio menu items. setFrame binds the action to an analysis frame
 * and immediately recomputes setEnabled through the overridable isEnabledFor. refreshEnabled
 * repeats that check against the current frame. Subclasses use getFrame, getPortfolio and
 * isRealPortfolio to reach the frame's analysis and portfolio.
 */
package investment.portfolio;

import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

abstract class PortfolioMenuAction extends AbstractAction {
    
    /**
     * Held weakly so the action does not keep a frame reachable. It is null until the first
     * setFrame call.
     */
    private WeakReference<PortfolioAnalysisFrameIf> frameRef = null;
    
    public PortfolioMenuAction(String name) {
        super(name);
    }
    
    public final void setFrame(PortfolioAnalysisFrameIf frame) {
        frameRef = new WeakReference<PortfolioAnalysisFrameIf>(frame);
        setEnabled(isEnabledFor(frame));
    }
    
    public void refreshEnabled() {
        // getFrame() can return null here, so every isEnabledFor override receives null frames as
        // well.
        setEnabled(isEnabledFor(getFrame()));
    }
    
    /**
     * Gives null before any setFrame() call or after the frame has been collected.
     */
    protected final PortfolioAnalysisFrameIf getFrame() {
        WeakReference<PortfolioAnalysisFrameIf> ref = frameRef;
        // The reference itself is tested for null before get() is called, which covers the case
        // where setFrame was never called.
        Object frame = ref;
        if (frame == null) {
            return null;
        }
        frame = ref.get();
        return (PortfolioAnalysisFrameIf) frame;
    }
    
    protected final PortfolioIf getPortfolio(PortfolioAnalysisFrameIf frame) {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisIf analysis;
        // Under flowState 0, a null frame or a null analysis yields a null portfolio. Under any
        // other value, getAnalysis() and getPortfolio() are called without those checks.
        if (flow == 0) {
            analysis = frame == null ? null : frame.getAnalysis();
        } else {
            analysis = frame.getAnalysis();
        }
        if (flow == 0) {
            if (analysis == null) {
                return null;
            }
        }
        return analysis.getPortfolio();
    }
    
    protected final boolean isRealPortfolio(PortfolioAnalysisFrameIf frame) {
        int flow = ConfigurationFilter.flowState();
        PortfolioIf portfolio = getPortfolio(frame);
        // Under flow 0 a missing portfolio counts as not real.
        if (flow == 0) {
            if (portfolio == null) {
                return false;
            }
        }
        return portfolio.isReal();
    }
    
    /**
     * Enabled by default; subclasses override this to depend on the frame's portfolio.
     */
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        return true;
    }
    
    /** Whether the enabled state must be brought up to date each time the menu opens. */
    public boolean updatesOnPopup() {
        return false;
    }

    /**
     * Returns false here; SaveWhatifAction overrides it to return true.
     */
    public boolean isPersistent() {
        return false;
    }
}
