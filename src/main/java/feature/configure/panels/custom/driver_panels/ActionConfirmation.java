package feature.configure.panels.custom.driver_panels;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import trader.common.tag.Tags;
import trader.order.confirm.ConfirmationPrompt;

import twslaunch.jutils.ActionHandler;

/**
 * Asks the user to confirm the API page's action before its check box keeps the choice. The
 * question is put the first time isConfirmed is called; the answer is kept and, when yes,
 * switches the action on.
 */
class ActionConfirmation implements ConfirmationPrompt {

    private final Component page;
    private final Window owner;
    private final ActionHandler handler;
    private Boolean answer;

    ActionConfirmation(Component page, Window owner, ActionHandler handler) {
        this.page = page;
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public synchronized boolean isConfirmed() {
        if (answer == null) {
            Component parent = owner != null ? owner : page;
            int choice = JOptionPane.showConfirmDialog(parent, Tags.CONFIRMED_ACTION_OPTION.text(),
                    Tags.ACTION_OPTION.text(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            answer = Boolean.valueOf(choice == JOptionPane.YES_OPTION);
            if (answer) {
                handler.setActive(true);
            }
        }
        return answer;
    }
}
