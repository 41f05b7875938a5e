/*
 * While the datastream state is active, refills the sections panel and refreshes the datastream
 * when the sections ask for a fill or prefer more width than the header has.
 */
package trader.quotedetails;

class ResizeTask implements Runnable {
    final ColumnHeaderPanel owner;

    ResizeTask(ColumnHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // refill the sections when they ask for it or no longer fit the width
        final boolean sectionChanged = ColumnHeaderPanel.getDatastream(owner).getState().isActive();
        // An inactive datastream skips the size check entirely.
        if (!sectionChanged) {
            return;
        }
        if (ColumnHeaderPanel.getSectionsPanel(owner).needsFill()
                || ColumnHeaderPanel.getSectionsPanel(owner).getPreferredSize().width > owner.getWidth()) {
            ColumnHeaderPanel.getSectionsPanel(owner).fillSpace();
            ColumnHeaderPanel.getDatastream(owner).refresh();
        }
    }
}
