/*
 * Enables month expiries in the keys config, then rebuilds the chain model, updates the chart keys
 * and runs the callback. This order puts the config change ahead of the rebuild and the key
 * update.
 */
package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyOptionsAction implements ActionListener {
    final AltaTecPanel model;
    final Runnable action;

    ApplyOptionsAction(AltaTecPanel model, Runnable action) {
        this.model = model;
        this.action = action;
    }

    @Override public void actionPerformed(ActionEvent e) {
        model.getContent().getKeysConfig().enableMonths();
        model.getChainModel().rebuild();
        model.getChartView().updateKeys();
        action.run();
    }
}
