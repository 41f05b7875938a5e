package investment.portfolio;

import java.util.List;

import javax.swing.JMenu;

import calvarel.risknav.PortfolioAnalysisFrameIf;

/**
 * The menus a portfolio analysis frame shows, and the hook that tells their actions which frame
 * they act on.
 */
public interface PortfolioMenuProvider {

    /** The top-level menus, in display order. */
    List<JMenu> getMenus();

    /** Tells the menu actions the frame they now work on. */
    void notifyFrame(PortfolioAnalysisFrameIf frame);
}
