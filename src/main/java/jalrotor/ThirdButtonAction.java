package jalrotor;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import pelbetec.selection.SelectionContext;

/** The third button of an account row: hands the selection made from the button to the bar. */
class ThirdButtonAction extends AbstractAction {

    final AccountButtonBar owner;

    ThirdButtonAction(AccountButtonBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        owner.onSelection(source instanceof Component
                ? SelectionContext.forComponent((Component) source)
                : SelectionContext.DEFAULT);
    }
}
