/*
 * Switches drag-and-drop for a portfolio analysis panel, passing the same flag to the panel's
 * model calculation setting and to its analysis frame.
 */
package investment.portfolio;

import calvarel.risknav.PortfolioAnalysisFrameIf;

// used to toggle the dragAndDropEnabled flag
class DragAndDropToggle extends PortfolioToggleBase {
    final PortfolioAnalysisPanel toggle;

    DragAndDropToggle(PortfolioAnalysisPanel toggle) {
        super(null);
        this.toggle = toggle;
    }

    @Override
    protected void setDragAndDropEnabled(boolean z) {
        boolean b = ConfigurationFilter.branchFlag() == 0;
        toggle.setModelCalculationEnabled(z);
        PortfolioAnalysisFrameIf pf = toggle.getAnalysisFrame();
        if (b || pf != null) {
            pf.enableDragAndDrop(z);
        }
    }
}
