package feature.configure.data_holders.layout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import trader.common.Icons;
import trader.common.tag.Tag;

/** Adds the scans selected in the focused source list to a similar-products panel. */
class AddButton extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final transient SimilarProductsPanel panel;
    private final transient Icons icon;

    AddButton(SimilarProductsPanel panel, Tag tag, Icons icon) {
        super(tag.text());
        this.panel = panel;
        this.icon = icon;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAdd();
    }

    /** A button running the action, with its icon. */
    JButton createButton() {
        final JButton button = new JButton(this);
        button.setIcon(icon.getIcon());
        return button;
    }
}
