package ia.altatec.menu;

import ia.altatec.ImportedFit;

import javax.swing.DefaultButtonModel;

/**
 * Selection model of a kept fit's menu: the menu shows as selected while the fit is shown on the
 * chart, besides while it is open.
 */
class Checks extends DefaultButtonModel {
    final ChartPopupMenu outer;
    final ImportedFit fit;

    Checks(ChartPopupMenu outer, ImportedFit fit) {
        this.outer = outer;
        this.fit = fit;
    }

    @Override public boolean isSelected() {
        return super.isSelected() || fit.isShow();
    }
}
