package investment.portfolio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import calvarel.ia.PortfolioIf;

/**
 * The portfolios that have an analysis window open or opening, with their windows. A portfolio is
 * registered before its window is opened, gets its window once the window is built, and is dropped
 * when the window closes or could not be opened; listeners hear of every portfolio whose window
 * closed.
 */
public class PortfolioFrames {

    private final PortfolioStore store = new PortfolioStore();
    private final List<Consumer<PortfolioIf>> closeListeners = new CopyOnWriteArrayList<>();

    /** Whether the portfolio has a window open or being opened. Null has none. */
    public boolean contains(PortfolioIf portfolio) {
        return store.isReady(portfolio);
    }

    /** Marks the portfolio as having a window, before the window is built. */
    public void register(PortfolioIf portfolio) {
        store.setReady(portfolio);
    }

    /** Ties the built window to its portfolio, so the portfolio's window can be found again. */
    public void attach(PortfolioIf portfolio, PortfolioAnalysisWindow window) {
        store.setPortfolio(portfolio, window);
    }

    /** Forgets the portfolio and its window, e.g. after opening the window failed. */
    public void unregister(PortfolioIf portfolio) {
        if (portfolio != null) {
            store.remove(portfolio);
        }
    }

    /** The portfolio's window, or null while it has none. */
    public PortfolioAnalysisWindow getFrame(PortfolioIf portfolio) {
        return portfolio == null ? null : store.getPortfolio(portfolio);
    }

    /**
     * Hands the portfolio's window to the callback: now when it is built, once it is when it is
     * being opened. False when the portfolio has no window open or opening.
     */
    public boolean request(PortfolioIf portfolio, jalrotor.models.Callback<PortfolioAnalysisWindow> callback) {
        return store.requestPortfolio(portfolio, callback);
    }

    /** The windows open now. */
    public List<PortfolioAnalysisWindow> getFrames() {
        return store.getAllPortfolios();
    }

    /** The window of the portfolio was closed: the portfolio is dropped and the listeners told. */
    public void portfolioClosed(PortfolioIf portfolio) {
        unregister(portfolio);
        for (Consumer<PortfolioIf> l : closeListeners) {
            l.accept(portfolio);
        }
    }

    public void addCloseListener(Consumer<PortfolioIf> listener) {
        if (listener != null) {
            closeListeners.add(listener);
        }
    }

    public void removeCloseListener(Consumer<PortfolioIf> listener) {
        closeListeners.remove(listener);
    }
}
