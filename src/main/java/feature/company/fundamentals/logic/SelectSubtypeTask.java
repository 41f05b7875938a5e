package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.BaseFundamentalsSection;

/**
 * Selects a section with an icon as the selector's subtype once the event queue is through with
 * the selection that picked it.
 */
class SelectSubtypeTask implements Runnable {

    final SelectCompanyAction action;
    final BaseFundamentalsSection section;

    SelectSubtypeTask(SelectCompanyAction action, BaseFundamentalsSection section) {
        this.action = action;
        this.section = section;
    }

    @Override
    public void run() {
        FundamentalsSelectorPanel.selectSubtypeOf(action.owner, section);
    }
}
