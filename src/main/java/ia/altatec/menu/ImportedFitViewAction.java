package ia.altatec.menu;

import ia.altatec.ImportedFit;
import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows a kept fit on the chart, or hides it when it is shown. */
class ImportedFitViewAction implements ActionListener {
    final ChartPopupMenu outer;
    final ImportedFit fit;

    ImportedFitViewAction(ChartPopupMenu outer, ImportedFit fit) {
        this.outer = outer;
        this.fit = fit;
    }

    @Override public void actionPerformed(ActionEvent e) {
        fit.setShow(!fit.isShow());
        ChartPopupMenu.getModel(outer).fireEvent(AltaTecPanel.EVENT_FIT);
    }
}
