package feature.optionseries;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import feature.optionseries.hybridselection.HybridSelector;

/**
 * A selector of the option series header choosing from a model (the expiries, or calls and
 * puts). A filter selector attached to it starts over (its choice is cleared) whenever this
 * selector's choice changes, as the values it offers depend on it.
 */
class SeriesSelector<T> extends JComboBox<T> {
    private static final long serialVersionUID = 1L;

    private final JComponent owner;
    private HybridSelector attached;

    SeriesSelector(JComponent owner, ComboBoxModel<T> model) {
        super(model);
        this.owner = owner;
        setFocusable(false);
    }

    /** The header the selector is shown in. */
    JComponent getOwner() {
        return owner;
    }

    /** Attaches the filter selector whose choice is cleared on each change of this one. */
    void attachSelector(HybridSelector selector) {
        this.attached = selector;
    }

    @Override
    protected void fireActionEvent() {
        HybridSelector selector = attached;
        if (selector != null) {
            selector.getFilter().clearSelection();
        }
        super.fireActionEvent();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (owner != null) {
            owner.repaint();
        }
    }
}
