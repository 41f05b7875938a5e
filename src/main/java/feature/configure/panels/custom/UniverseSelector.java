package feature.configure.panels.custom;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import ji18n.Language;

/**
 * The check box that turns the product universe on: while it is checked, only the products of the
 * universe definition below it can be traded.
 */
public class UniverseSelector extends JPanel {

    private final JCheckBox checkBox = new JCheckBox(Language.get("Use_product_universe"));

    public UniverseSelector() {
        super(new FlowLayout(FlowLayout.LEFT));
        setOpaque(false);
        checkBox.setOpaque(false);
        add(checkBox);
    }

    public JCheckBox getCheckBox() {
        return checkBox;
    }

    /** Shows whether the product universe is on. */
    public void load() {
        checkBox.setSelected(ClientContext.getInstance().getProductUniverses().isEnabled());
    }

    /** Stores whether the product universe is on. */
    public void save() {
        ClientContext.getInstance().getProductUniverses().setEnabled(checkBox.isSelected());
    }
}
