package feature.configure.data_holders.layout;

import javax.swing.JPanel;

import jcolumn.Layout;

/**
 * The settings panel of one layout. refresh shows the layout's stored values again and onOK
 * writes the edited values back into it.
 */
public abstract class ClearTargetPctButton extends JPanel {

    /** The layout the panel edits. */
    public abstract Layout getLayoutData();

    /** The swatch shown above the panel's content; null when there is none. */
    public abstract ColorSwatchPanel getHeaderPanel();

    /** The swatch shown below the panel's content; null when there is none. */
    public abstract ColorSwatchPanel getFooterPanel();

    /** Shows the layout's stored values, dropping unsaved edits. */
    public abstract void refresh();

    /** Writes the edited values into the layout. */
    public abstract void onOK();

    /** Writes the edits and marks the layout as modified, so it is saved with the settings. */
    public void apply() {
        onOK();
        Layout layout = getLayoutData();
        if (layout != null) {
            layout.getState().setModified(true);
        }
    }
}
