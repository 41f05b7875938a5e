/*
 * Opens the user-defined beta editor in a frame of its own over the window the command came from.
 * It hands the risk navigator's editor definition to the shared EditTagMenuAction.showEditor.
 */
package investment.portfolio;

import java.awt.event.ActionEvent;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;

/** Edit > Custom beta: opens the risk navigator's editor of user-defined betas. */
class CustomBetaMenuAction extends PortfolioMenuAction {
    final PortfolioMenus outer;

    CustomBetaMenuAction(PortfolioMenus menus, String name) {
        super(name);
        this.outer = menus;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
        // Without an adapter the command does nothing; a null editor definition is likewise
        // ignored inside showEditor.
        if (adapter != null) {
            EditTagMenuAction.showEditor(adapter.getCustomBetaEditor(), (String) getValue(NAME), PortfolioMenus.getSourceWindow(outer, actionEvent));
        }
    }
}
