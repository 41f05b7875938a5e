package veldaren;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A bar of a dialog's buttons and options: radio buttons added to it form one group, so one of
 * them is selected at a time.
 */
public class ExecComponentGroup extends OrderListener {

    private final ButtonGroup radioGroup = new ButtonGroup();

    public ExecComponentGroup() {
        super();
    }

    /** Adds the radio button to the bar and to the bar's group. */
    public Component add(JRadioButton radio) {
        radioGroup.add(radio);
        return super.add(radio);
    }

    /** Lays the bar out again after its buttons changed. */
    public void update() {
        updateLayout();
    }
}
