/*
 * Passes the sections the fundamentals service loaded to the manager, deferring the hand-over to
 * the event thread.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.ActiveSections;
import feature.company.fundamentals.LoadListener;

import jutils.StringUtils;

/** Hands the loaded sections to the manager on the event thread. */
class SectionsLoadHandler implements LoadListener {
    final FundamentalsManager manager;

    SectionsLoadHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSectionsLoaded(ActiveSections sections) {
        StringUtils.invokeLater(() -> {
            // Checked when the task runs, not when the sections arrive, so a manager disposed in
            // between is left alone.
            if (!FundamentalsManager.isDisposed(manager)) {
                FundamentalsManager.setSectionsOf(manager, sections);
            }
        });
    }
}
