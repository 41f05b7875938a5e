package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the crosshair as its check item says, and redraws the chart. */
class CrosshairAction implements ActionListener {
    final ChartPopupMenu outer;

    CrosshairAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        model.getContent().setShowCrosshair(ChartPopupMenu.crosshairItemOf(outer).isSelected());
        model.fireEvent(AltaTecPanel.EVENT_REFRESH);
    }
}
