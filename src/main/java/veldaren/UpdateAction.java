package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Runs {@link #perform()} whenever the document it listens to changes in any way, or when an
 * action is fired on the component it is added to.
 */
public abstract class UpdateAction implements DocumentListener, ActionListener {

    /** The update to run. */
    public abstract void perform();

    @Override
    public void insertUpdate(DocumentEvent e) {
        perform();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        perform();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        perform();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }
}
