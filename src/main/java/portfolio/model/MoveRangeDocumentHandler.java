package portfolio.model;

/**
 * Lays the currency page out again after its mode changed, since the percentage column comes and
 * goes with the mode.
 */
class MoveRangeDocumentHandler implements Runnable {
    final CheckBoxItemListener owner;

    MoveRangeDocumentHandler(CheckBoxItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new LayoutRefresher(owner).run();
        owner.panel.getContent().repaint();
    }
}
