package app.portfolio;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of options in a settings dialog. The dialog has it save its state when shown, then
 * tells it whether the user kept the changes (OK) or dropped them (cancel), and destroys it when
 * the dialog closes.
 */
public abstract class OptionsPanel extends JPanel {

    /** A panel with the layout, or with no layout manager for null. */
    protected OptionsPanel(LayoutManager layout) {
        super(layout);
    }

    /** Remembers the current values, so a cancel can bring them back. */
    public abstract void saveState();

    /** The user kept the changes. */
    public abstract void onOK();

    /** The user dropped the changes: the values saved by saveState are restored. */
    public abstract void onCancel();

    /** Lets go of what saveState kept; the panel is not used again. */
    public abstract void destroy();
}
