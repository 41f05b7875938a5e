package investment.portfolio;

import jalrotor.models.Callbacks;
import jalrotor.models.CompositeCallback;

/**
 * One entry of the PortfolioStore: whether the portfolio is ready, its analysis window once
 * shown, and the callbacks waiting for that window. Guarded by the store's monitor.
 */
class PortfolioSlot {

    private boolean ready;
    private PortfolioAnalysisWindow window;
    private CompositeCallback<PortfolioAnalysisWindow> listeners = Callbacks.composite();

    static boolean isReady(PortfolioSlot slot) {
        return slot.ready;
    }

    static void setReady(PortfolioSlot slot, boolean ready) {
        slot.ready = ready;
    }

    static PortfolioAnalysisWindow getWindow(PortfolioSlot slot) {
        return slot.window;
    }

    static void setWindow(PortfolioSlot slot, PortfolioAnalysisWindow window) {
        slot.window = window;
    }

    static CompositeCallback<PortfolioAnalysisWindow> getListeners(PortfolioSlot slot) {
        return slot.listeners;
    }

    static void setListeners(PortfolioSlot slot, CompositeCallback<PortfolioAnalysisWindow> listeners) {
        slot.listeners = listeners;
    }
}
