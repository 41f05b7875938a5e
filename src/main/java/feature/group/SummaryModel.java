package feature.group;

import belvalio.WindowGroup;

/**
 * The manager's listener on the groups of its windows: recomputes the grouped flags of the group
 * a window left and the group it joined.
 */
class SummaryModel implements CellValueCalculator {

    final WindowGroupManager manager;

    SummaryModel(WindowGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void groupChanged(GroupedPage source, WindowGroup prev, WindowGroup next) {
        WindowGroupManager.changeGroup(manager, source, prev, next);
    }
}
