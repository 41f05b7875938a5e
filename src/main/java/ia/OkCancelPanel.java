package ia;

import app.portfolio.SettingsComponent;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A settings panel of an analytics view: a subclass applies its edits on OK, restores them on
 * Cancel and releases what it registered on destroy.
 */
public abstract class OkCancelPanel extends JPanel implements SettingsComponent {
    private static final long serialVersionUID = 1L;

    /** @param layout the panel's layout; null to set one later */
    protected OkCancelPanel(LayoutManager layout) {
        super(layout);
    }

    @Override
    public abstract void onOK();

    @Override
    public abstract void onCancel();

    @Override
    public abstract void destroy();
}
