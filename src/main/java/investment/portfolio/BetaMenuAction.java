/*
 * Opens the risk navigator's beta scenario editor from the window the menu event came from; when
 * the directory has no risk navigator adapter, the action does nothing.
 */
package investment.portfolio;

import java.awt.event.ActionEvent;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;

/** Edit > Beta: opens the risk navigator's editor of beta scenarios. */
class BetaMenuAction extends PortfolioMenuAction {
    final PortfolioMenus outer;

    BetaMenuAction(PortfolioMenus menus, String name) {
        super(name);
        this.outer = menus;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        if (adapter != null) {
            // The action's own display name is passed along with the editor and the source window.
            EditTagMenuAction.showEditor(adapter.getBetaScenarioEditor(), (String) getValue(NAME), PortfolioMenus.getSourceWindow(outer, actionEvent));
        }
    }
}
