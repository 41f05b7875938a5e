/*
 * Copies the filter text into the calendar header's contract field and moves focus to the contract
 * panel's input, but only for filter changes whose change type is an action.
 */
package feature.calendars.webapp;

import trader.common.qfilter.FilterChangeEvent;
import trader.common.qfilter.FilterCriteria;

class CalendarFilterListener implements FilterCriteria
{
    final CalendarWebappTabable owner;

    CalendarFilterListener(CalendarWebappTabable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFilterChanged(FilterChangeEvent dataSource)
    {
        boolean action = dataSource.getChangeType().isAction();

        // Any other change type leaves both the field text and the keyboard focus untouched.
        if (action)
        {
            String filter = dataSource.getText();
            owner.getHeader().getContractField().setText(filter);
            CalendarWebappTabable.getContractPanel(owner).getInputComponent().requestFocusInWindow();
        }
    }
}
