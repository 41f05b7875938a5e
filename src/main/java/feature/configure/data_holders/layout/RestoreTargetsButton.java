package feature.configure.data_holders.layout;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A see-through panel grouping controls inside a settings panel, so the settings background
 * shows through it.
 */
public class RestoreTargetsButton extends JPanel {

    public RestoreTargetsButton() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
    }
}
