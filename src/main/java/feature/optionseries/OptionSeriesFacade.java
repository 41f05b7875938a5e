package feature.optionseries;

/**
 * The kinds of windows an option series view is shown in. Each kind tells the view's panel,
 * toolbar and quick order bar which of their features it allows.
 */
public final class OptionSeriesFacade {

    private OptionSeriesFacade() {
    }

    /** A kind of window holding an option series view, with the features it allows. */
    public enum OptionSeriesMode {
        /** A window of its own. */
        WINDOW(true, false, true, true, false, true, true, true),
        /** The selector sidecar in which the series of another window or watchlist row is picked. */
        SELECTOR(true, true, false, true, false, true, false, false),
        /** A folding section of an option trader page. */
        EMBEDDED(false, false, false, false, true, false, false, true);

        private final boolean putCallMode;
        private final boolean selector;
        private final boolean myChains;
        private final boolean addToWatchlist;
        private final boolean foldingPanel;
        private final boolean broadcastEc;
        private final boolean stackedView;
        private final boolean strategyBuilderSidecar;

        OptionSeriesMode(boolean putCallMode, boolean selector, boolean myChains, boolean addToWatchlist,
                boolean foldingPanel, boolean broadcastEc, boolean stackedView, boolean strategyBuilderSidecar) {
            this.putCallMode = putCallMode;
            this.selector = selector;
            this.myChains = myChains;
            this.addToWatchlist = addToWatchlist;
            this.foldingPanel = foldingPanel;
            this.broadcastEc = broadcastEc;
            this.stackedView = stackedView;
            this.strategyBuilderSidecar = strategyBuilderSidecar;
        }

        /** Whether the toolbar offers the puts/calls selector. */
        public boolean allowPutCallMode() {
            return putCallMode;
        }

        /** Whether the view is the series selector. */
        public boolean isSelector() {
            return selector;
        }

        /** Whether the toolbar shows the buttons for the user's own chains and puts. */
        public boolean canShowMyChains() {
            return myChains;
        }

        /** Whether the series may be added to the watchlist the view was opened from. */
        public boolean canAddContractToWatchlist() {
            return addToWatchlist;
        }

        /** Whether the view is wrapped in a folding panel. */
        public boolean useFoldingPanel() {
            return foldingPanel;
        }

        /** Whether the view tells the other windows of its group the contract it shows. */
        public boolean canBroadcastEc() {
            return broadcastEc;
        }

        /** Whether the view may show a second table stacked under the first. */
        public boolean allowStackedView() {
            return stackedView;
        }

        /** Whether a strategy builder sidecar may be opened from the view. */
        public boolean canHaveStrategyBuilderSidecar() {
            return strategyBuilderSidecar;
        }
    }
}
