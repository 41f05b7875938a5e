package ia.altatec.menu;

import ia.altatec.OptionChainKeysConfig;
import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * The "Other" entry of the options menu: switches the keys config back to the series picked by
 * hand, and tells the views.
 */
final class CellValueCalculator implements ActionListener {
    final AltaTecPanel model;

    CellValueCalculator(AltaTecPanel model) {
        this.model = model;
    }

    @Override public void actionPerformed(ActionEvent e) {
        OptionChainKeysConfig config = model.getContent().getKeysConfig();
        // A copy, because selectCharts clears the config's own set before filling it again.
        config.selectCharts(new ArrayList<>(config.getCharts()));
        model.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
    }
}
