package veldaren.switchcomponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Holds one switch panel at a time; a rebuilt switch is swapped in without rebuilding the view
 * around it.
 */
public class SwitchContainer extends JPanel {

    private SwitchPanel switchPanel;

    public SwitchContainer() {
        super(new BorderLayout());
        setOpaque(false);
    }

    public SwitchContainer(SwitchPanel switchPanel) {
        this();
        setSwitchPanel(switchPanel);
    }

    public SwitchPanel getSwitchPanel() {
        return switchPanel;
    }

    /** Shows the switch in place of the one shown before; null empties the container. */
    public void setSwitchPanel(SwitchPanel panel) {
        if (switchPanel != null) {
            remove(switchPanel);
        }
        switchPanel = panel;
        if (panel != null) {
            add(panel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
