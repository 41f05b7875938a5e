package feature.configure.order.algo;

/**
 * Brings a favorites panel up to date after one of its rows changed.
 */
final class FavoritesPanelRefresher {

    private FavoritesPanelRefresher() {
    }

    /** Shares the relevant row's attributes with the algo panel and redraws the panel. */
    static void refresh(FavoritesPanel panel) {
        FavoritesPanel.refreshRowsOf(panel);
        panel.revalidate();
        panel.repaint();
    }
}
