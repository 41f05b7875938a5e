package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the tooltips as its check item says, and redraws the chart. */
class TooltipsAction implements ActionListener {
    final ChartPopupMenu outer;

    TooltipsAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        model.getContent().setShowTooltip(ChartPopupMenu.tooltipsItemOf(outer).isSelected());
        model.fireEvent(AltaTecPanel.EVENT_REFRESH);
    }
}
