/*
 * Makes a label act like a button: clicking it runs the given Swing action, with a hand cursor and
 * the action's short description as its tooltip.
 */
package veldaren;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * A label that runs an action when clicked; the action command is the label's name.
 */
public class ActionLabel extends JLabel {

    private final Action action;

    public ActionLabel(Action action) {
        this.action = action;
        setOpaque(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (action != null) {
            Object tip = action.getValue(Action.SHORT_DESCRIPTION);
            setToolTipText(tip == null ? null : tip.toString());
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click does nothing when the action is null or when either the action or the
                // label is disabled.
                if (ActionLabel.this.action != null && ActionLabel.this.action.isEnabled() && isEnabled()) {
                    // The event's command is the label's component name, so setName decides the
                    // command the action sees.
                    ActionLabel.this.action.actionPerformed(
                            new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getName()));
                }
            }
        });
    }

    public Action getAction() {
        return action;
    }
}
