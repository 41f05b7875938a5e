package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the data on the axis as its check item says, and redraws the chart. */
class DataOnAxisAction implements ActionListener {
    final ChartPopupMenu outer;

    DataOnAxisAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        model.getContent().setShowDataOnAxis(ChartPopupMenu.dataOnAxisItemOf(outer).isSelected());
        model.fireEvent(AltaTecPanel.EVENT_REFRESH);
    }
}
