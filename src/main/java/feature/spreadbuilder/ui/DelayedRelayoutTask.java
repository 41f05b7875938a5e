package feature.spreadbuilder.ui;

import javax.swing.SwingUtilities;

/**
 * Runs a moment after a window group event of the spread builder's quote details: the view is
 * laid out again once the grouped windows have settled, if it is still shown in a container.
 */
class DelayedRelayoutTask implements Runnable {
    private final SpreadBuilderQuoteListener listener;

    DelayedRelayoutTask(SpreadBuilderQuoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        SpreadBuilderView view = listener.tab;
        if (view != null && view.getTab() != null) {
            view.relayout();
        }
    }
}
