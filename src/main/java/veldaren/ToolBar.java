package veldaren;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * A fixed tool bar of flat buttons that show their border only on rollover.
 */
public class ToolBar extends JToolBar {

    public ToolBar() {
        super();
        setFloatable(false);
        setRollover(true);
        setBorderPainted(false);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof AbstractButton) {
            ((AbstractButton) comp).setFocusable(false);
        }
        super.addImpl(comp, constraints, index);
    }
}
