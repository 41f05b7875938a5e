/*
 * Repaints the header's sections panel on every order change, doing nothing while that panel is
 * null.
 */
package trader.quotedetails;

import trader.order.OrderChangeListener;

class RepaintListener implements OrderChangeListener {
    final ColumnHeaderPanel owner;

    RepaintListener(ColumnHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onOrderChanged() {
        if (ColumnHeaderPanel.getSectionsPanel(owner) == null) return;

        ColumnHeaderPanel.getSectionsPanel(owner).repaint();
    }
}
