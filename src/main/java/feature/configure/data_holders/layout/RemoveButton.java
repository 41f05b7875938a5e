package feature.configure.data_holders.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import trader.common.Icons;
import trader.common.tag.Tag;

/** Removes the rows selected in the chosen list of a similar-products panel. */
class RemoveButton extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final transient SimilarProductsPanel panel;
    private final transient Icons icon;

    RemoveButton(SimilarProductsPanel panel, Tag tag, Icons icon) {
        super(tag.text());
        this.panel = panel;
        this.icon = icon;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onRemove();
    }

    /** A button running the action, with its icon. */
    JButton createButton() {
        final JButton button = new JButton(this);
        button.setIcon(icon.getIcon());
        return button;
    }
}
