package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

/**
 * Run after a strike choice changed the strike setting: the chain model is rebuilt for the new
 * strikes, then the chart keys follow it.
 */
final class ApplyStrikeTypeAction implements Runnable {
    final AltaTecPanel model;

    ApplyStrikeTypeAction(AltaTecPanel model) {
        this.model = model;
    }

    @Override public void run() {
        model.getChainModel().rebuild();
        model.getChartView().updateKeys();
    }
}
