package feature.calendars.webapp;

import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;

/**
 * What the hotkeys of a calendar tile act on: the contract last chosen on the page or in the
 * header, in the company calendar's context.
 */
class CalendarHotkeySelection {
    private volatile Contract2 contract;

    /** Makes the contract the one the hotkeys act on; null selects nothing. */
    void setContract(Contract2 contract) {
        this.contract = contract;
    }

    Contract2 getContract() {
        return contract;
    }

    /** The selection of the contract; none when no contract is chosen. */
    HotkeySelection2[] getSelections() {
        Contract2 c = contract;
        if (Contract2.isEmpty(c)) {
            return new HotkeySelection2[0];
        }
        return new HotkeySelection2[] { new HotkeySelection2<Contract2>(c, null, null) };
    }

    /** The context the selection is made in. */
    Context getSelection() {
        return Context.COMPANY_CALENDAR;
    }
}
