package jclient.popup;

import javax.swing.SwingUtilities;

import belvalio.chart.ChartCallback;

/**
 * Listens to the book a popup header is bound to: each change of the book redraws the header's
 * text and tooltip on the event thread while the header is shown.
 */
class Book implements ChartCallback<Void> {

    private final PopupHeaderPanel panel;

    Book(PopupHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChartChanged(Void value) {
        if (SwingUtilities.isEventDispatchThread()) {
            update();
        } else {
            SwingUtilities.invokeLater(this::update);
        }
    }

    private void update() {
        if (panel.isShowing()) {
            panel.refresh();
        }
    }
}
