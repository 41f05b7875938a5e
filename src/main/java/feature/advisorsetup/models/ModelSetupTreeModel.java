/*
 * Tree model for the models table: it builds a root row labelled with localized All_Models text
 * and limits tree depth by grouping. Scheduled refreshes are dropped while the panel's flag is
 * initializing, unless this table reports refreshable.
 */
package feature.advisorsetup.models;

import jalrotor.def.AccountSpec;

import java.util.Set;

import jclient.ModelsRootRow;

import jcolumn.Layout;

import ji18n.Language;

import portfolio.IdGenerator;
import portfolio.PositionValueGroupPanel;
import portfolio.RefreshMode;

final class ModelSetupTreeModel extends PositionValueGroupPanel {

    final AdvisorSetupModelsPanel panel;

    ModelSetupTreeModel(AdvisorSetupModelsPanel panel, IdGenerator actions, Layout layout) {
        super(actions, layout);
        this.panel = panel;
    }

    @Override
    protected void scheduleRefresh(RefreshMode rm, Set<String> groupByColumns) {
        if (AdvisorSetupModelsPanel.isNotInitializing() || this.isRefreshable()) {
            super.scheduleRefresh(rm, groupByColumns);
        }
    }

    @Override
    protected int getModelDepth(Set<String> groupByColumns) {
        // Depth is seven levels minus one per grouping column, floored at three: two columns give
        // 5, five or more give 3.
        return Math.max(7 - groupByColumns.size(), 3);
    }

    @Override
    protected ModelsRootRow createModelsRootRow(String s) {
        return new ModelsRootRow(this, Language.get("All_Models"), new AccountSpec(s), "Models Root Row", false);
    }

}
