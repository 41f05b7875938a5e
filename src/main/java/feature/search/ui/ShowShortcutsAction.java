/*
 * Shows the search window's keys and the "!" code syntax in an information dialog centered over
 * that window.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import trader.action.ActionBase;

/** Shows the search window's keyboard shortcuts. */
@SuppressWarnings("serial")
class ShowShortcutsAction extends ActionBase {
    final SearchWindow owner;

    ShowShortcutsAction(SearchWindow owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent event) {
        // The dialog is modal and titled with the action's name; String.valueOf shows a missing
        // name as the text "null" rather than failing.
        JOptionPane.showMessageDialog(owner, "Enter: search\nEscape: leave the search field\n!text: find one element by its text",
                String.valueOf(getValue(NAME)), JOptionPane.INFORMATION_MESSAGE);
    }
}
