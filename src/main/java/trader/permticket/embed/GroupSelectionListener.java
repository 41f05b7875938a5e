/*
 * Links an ActionMenuButton to group selection events. When a group's contract changes, the button
 * takes the new contract and is given a new SelectionGroup built from the event. Window-group and
 * destination lookups go through the button's host window, and selection state itself is ignored.
 */
package trader.permticket.embed;

import java.awt.Window;

import feature.group.GroupEvent;
import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import belvalio.WindowGroup;

import trader.quotedetails.GroupSelectionAdapter;
import trader.tab.ActivatableContainer;

class GroupSelectionListener extends GroupSelectionAdapter {
    final ActionMenuButton button;

    GroupSelectionListener(ActionMenuButton button) {
        this.button = button;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public boolean accept(Contract2 contract) {
        String key = SeriesEntry.getKey();
        boolean invalid = Contract2.isInvalid(contract);
        // When SeriesEntry.getKey() is non-null, only valid contracts are accepted; otherwise only
        // invalid ones are.
        return key != null ? !invalid : invalid;
    }

    @Override
    public void onGroupChanged(GroupEvent ev) {
        String key = SeriesEntry.getKey();
        Contract2 contract = ev.getContract();
        boolean changed = Contract2.isInvalid(contract);
        if (key != null) {
            // With a key, the event is handled only if its contract is valid and differs from the
            // one the button already holds, so repeated events for the same contract do nothing.
            changed = !changed && !Contract2.isSame(contract, ActionMenuButton.getContract(button));
            if (!changed) {
                return;
            }
            ActionMenuButton.setContract(button, contract);
        }
        // The event is the sole hotkey selection and fills both array arguments of the group, in
        // the quote matrix page context.
        HotkeySelection2[] hotkeySelections = new HotkeySelection2[1];
        hotkeySelections[0] = ev;
        SelectionGroup groupInUse = new SelectionGroup(
                hotkeySelections,
                Context.QUOTE_MATRIX_PAGE, hotkeySelections);
        button.select(groupInUse);
    }

    @Override
    public WindowGroup getWindowGroup() {
        ActivatableContainer container = ActionMenuButton.getHost(button).getWindow();
        // A host without a window falls back to GROUP_NONE instead of failing.
        if (container == null) {
            return WindowGroup.GROUP_NONE;
        }
        return container.getWindowGroup();
    }

    @Override
    public Window destinationWindow() {
        return ActionMenuButton.getHost(button).getWindow();
    }
}
