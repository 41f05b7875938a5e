package investment.portfolio;

import java.awt.event.ActionEvent;

import calvarel.risknav.PortfolioAnalysisFrameIf;

/** Edit > Delete: deletes the frame's what-if portfolio. */
class DeleteMenuAction extends PortfolioMenuAction {
    final PortfolioContext handler;
    final PortfolioMenus outer;

    DeleteMenuAction(PortfolioMenus menus, String name, PortfolioContext handler) {
        super(name);
        this.outer = menus;
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        PortfolioAnalysisFrameIf frame = getFrame();
        if (frame == null) {
            return;
        }
        handler.deletePortfolio(frame, PortfolioMenus.getSourceWindow(outer, actionEvent));
    }

    /** Only a what-if portfolio can be changed this way; a real one cannot. */
    @Override
    protected boolean isEnabledFor(PortfolioAnalysisFrameIf frame) {
        return getPortfolio(frame) != null && !isRealPortfolio(frame);
    }

    @Override
    public boolean updatesOnPopup() {
        return true;
    }
}
