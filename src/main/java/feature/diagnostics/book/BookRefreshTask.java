package feature.diagnostics.book;

/**
 * Rebuilds the panel's tree from current data and tells the tree model its structure changed.
 */
class BookRefreshTask implements Runnable {
    private final BookPanel panel;

    BookRefreshTask(BookPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        BookPanel.getRoot(panel).populate();
        BookPanel.getModel(panel).reload();
    }
}
