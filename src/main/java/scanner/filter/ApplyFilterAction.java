/*
 * Runs a filter row's extra setup and applies that filter's own view, then re-applies every filter
 * in the row's container.
 */
package scanner.filter;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ValidationException;
import trader.common.tag.Tag;

class ApplyFilterAction extends ActionBase {
    final FilterRow this$0;

    ApplyFilterAction(FilterRow this$0, Tag name) {
        super(name);
        this.this$0 = this$0;
    }

    @Override
    public void performAction(ActionEvent event) {
        this$0.extraSetup();
        this$0.getContainer().getFilterViews().get(FilterRow.filterOf(this$0)).apply();

        // A ValidationException from applyFilters is shown to the user through
        // StringUtils.showError and is not rethrown.
        try {
            this$0.getContainer().applyFilters();
        } catch (ValidationException ex) {
            StringUtils.showError(ex.getMessage());
        }
    }
}
