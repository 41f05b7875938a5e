package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the historical midpoint volatility as its check item says; the curves are built again. */
class HistoricalVolAction implements ActionListener {
    final ChartPopupMenu outer;

    HistoricalVolAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        model.getContent().setShowHistoricalMidpointIv(ChartPopupMenu.historicalVolItemOf(outer).isSelected());
        model.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
    }
}
