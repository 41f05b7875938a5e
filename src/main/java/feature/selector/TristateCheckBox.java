package feature.selector;

import javax.swing.JCheckBox;

/**
 * A check box that can also show a partial state, for a group where only some items are
 * selected. A click moves a partial or clear box to selected, and a selected one to clear.
 */
public class TristateCheckBox extends JCheckBox {
    private TristateCheckBox$State state = TristateCheckBox$State.NOT_SELECTED;

    public TristateCheckBox() {
        this("");
    }

    public TristateCheckBox(String text) {
        super(text);
        addActionListener(e -> setState(this.state == TristateCheckBox$State.SELECTED
                ? TristateCheckBox$State.NOT_SELECTED : TristateCheckBox$State.SELECTED));
    }

    public TristateCheckBox$State getState() {
        return this.state;
    }

    public void setState(TristateCheckBox$State state) {
        TristateCheckBox$State old = this.state;
        this.state = state == null ? TristateCheckBox$State.NOT_SELECTED : state;
        // The partial state shows as selected, with the model armed to mark the difference.
        super.setSelected(this.state != TristateCheckBox$State.NOT_SELECTED);
        getModel().setArmed(this.state == TristateCheckBox$State.PARTIAL);
        firePropertyChange("state", old, this.state);
        repaint();
    }

    @Override
    public void setSelected(boolean selected) {
        setState(selected ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED);
    }
}
