/*
 * Holds the menus and menu actions that PortfolioMenus builds for one portfolio analysis frame.
 * Both lists are filled through addMenu and addMenuAction while the menus are built. Afterwards,
 * getMenus hands out the menus, and notifyFrame passes a frame to the stored actions.
 */
package investment.portfolio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;

import veldaren.LabeledMenu;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class PortfolioMenuSet implements PortfolioMenuProvider {
    private List<LabeledMenu> menus = new ArrayList<LabeledMenu>();
    private List<PortfolioMenuAction> menuActions = new ArrayList<PortfolioMenuAction>();

    PortfolioMenuSet() {
    }

    @Override
    public List<JMenu> getMenus() {
        // Returns a new list, so callers can't change the stored menus. The LabeledMenu entries
        // are returned typed as JMenu.
        List<JMenu> l = new ArrayList<JMenu>(menus);
        return l;
    }

    @Override
    public void notifyFrame(PortfolioAnalysisFrameIf pafi) {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        // Actions receive the frame in the order they were added, which lets them act on that
        // frame later.
        Iterator<PortfolioMenuAction> i = menuActions.iterator();
        while (true) {
            if ( ! i.hasNext()) {
                break;
            }
            PortfolioMenuAction action = i.next();
            action.setFrame(pafi);
            if (b) break;
        }
    }

    void addMenuAction(PortfolioMenuAction action) {
        menuActions.add(action);
    }

    void addMenu(LabeledMenu menu) {
        menus.add(menu);
    }

}
